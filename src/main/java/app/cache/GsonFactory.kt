package app.cache

import com.google.gson.Gson

/**
 * Used through lazy in ImageCache, so the Gson instance is built once, on first use.
 */
object GsonFactory : Function0<Gson> {
	private class GsonTypeHolder : k0.a.a.b.a<Gson>()

	override fun invoke(): Gson = k0.a.a.a.a.a(GsonTypeHolder().type)
}
