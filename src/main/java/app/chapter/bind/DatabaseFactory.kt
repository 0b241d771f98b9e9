package app.chapter.bind

object DatabaseFactory : Function0<Any?> {

    /**
     * Calls e.j.c.c.h() on every invoke; nothing is cached here.
     */
    override fun invoke(): Any?
            = e.j.c.c.h()
}
