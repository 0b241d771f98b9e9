package app.track.kunaiu

import com.google.gson.Gson

/**
 * A concrete subclass that fixes the type argument to Gson.
 */
class GsonTypeToken: k0.a.a.b.a<Gson>()
