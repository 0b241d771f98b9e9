package app.chapter.bind

object DbErrorLogger : i0.a0.b<Throwable> {

    override fun a(error: Throwable) {
        // Logs only the message, without the stack trace; a null message prints "null".
        j0.a.a.b("DataBase Error: " + error.message)
    }
}
