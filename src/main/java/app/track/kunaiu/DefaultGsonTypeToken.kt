package app.track.kunaiu

import com.google.gson.Gson
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Its type goes to k0.a.a.a.a.a, and the result is cast to Gson.
 */
class DefaultGsonTypeToken: FullTypeReference<Gson>()
