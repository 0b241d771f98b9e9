package app.chapter.bind

class ChapterSaver(private val presenter: ChapterListController, private val chapters: List<ChapterItem>) : i0.a0.b<Any> {

    override fun a(result: Any) {
        presenter.downloadManager.deleteChapters(chapters, presenter.manga!!)
        chapters.forEach {
            // Reset after deleteChapters so both status sources read as not downloaded.
            it.downloadStatus = 0
            it.downloadInfo = null
        }
    }
}
