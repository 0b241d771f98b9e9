package app.track.kunaiu

import com.google.gson.Gson
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Its type goes to Injekt.getInstance, and the result is cast to Gson.
 */
class DefaultGsonTypeToken: FullTypeReference<Gson>()
