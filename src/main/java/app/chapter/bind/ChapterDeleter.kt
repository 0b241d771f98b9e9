package app.chapter.bind

class ChapterDeleter(private val presenter: ChapterListController, private val chapters: List<ChapterItem>) : i0.a0.n<Any, Any> {

    override fun a(List: Any): Any {
        // Flags are cleared in memory first, so updateChapters writes downloaded = false.
        chapters.forEach { it.chapter.downloaded = false }
        val put = presenter.database.updateChapters(chapters)
        val sqlite = put.a_4
        // observable that runs the put on the database
        e.k.a.b.b.a("asRxObservable()")
        return v.a0.z_2.a(sqlite, i0.n.a(e.k.a.c.c.b(put)))
    }
}
