package app.track.kunaiu

import com.google.gson.Gson

/**
 * Its type goes to k0.a.a.a.a.a, and the result is cast to Gson.
 */
class DefaultGsonTypeToken: k0.a.a.b.a<Gson>()
