package app.ui.downloaded

object ErrorToEmptyMapper : i0.a0.n<Throwable, Any?> {

    /**
     * The throwable is ignored: every error maps to i0.b0.a.a.i.
     */
    override fun a(e: Throwable): Any? {
        return i0.b0.a.a.i
    }

}
