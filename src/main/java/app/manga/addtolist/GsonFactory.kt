/*
 * Supplies the Gson instance registered with Injekt, looking it up through a full type token on
 * each call.
 */
package app.manga.addtolist

import com.google.gson.Gson
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

object GsonFactory : () -> Gson {
    override fun invoke(): Gson {
        return Injekt.getInstance(GsonTypeToken().type)
    }

    class GsonTypeToken : FullTypeReference<Gson>()
}
