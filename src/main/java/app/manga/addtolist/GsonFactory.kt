package app.manga.addtolist

import com.google.gson.Gson

object GsonFactory : () -> Gson {
    /**
     * Every call looks Gson up by type; nothing is held here.
     */
    override fun invoke(): Gson {
        return k0.a.a.a.a.a(GsonTypeToken().type)
    }

    class GsonTypeToken : k0.a.a.b.a<Gson>()
}
