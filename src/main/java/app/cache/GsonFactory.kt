/*
 * Supplies the Gson instance registered with Injekt, so it can be passed anywhere a no-argument
 * Gson factory is expected.
 */
package app.cache

import com.google.gson.Gson
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

object GsonFactory : Function0<Gson> {
	private class GsonTypeHolder : FullTypeReference<Gson>()

	override fun invoke(): Gson = Injekt.getInstance(GsonTypeHolder().type)
}
