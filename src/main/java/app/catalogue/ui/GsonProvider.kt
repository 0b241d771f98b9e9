/*
 * Exposes the Injekt-registered Gson as a function, looked up again on every call.
 */
package app.catalogue.ui

import com.google.gson.Gson
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

object GsonProvider : () -> Gson {
    override fun invoke(): Gson = Injekt.get()
}
