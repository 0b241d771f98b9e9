package app.reader

import app.reader.chapter.ReaderChapter

/**
 * The manga's chapters from the database, in reading order.
 */
class ChapterListInitializer(private val presenter: ReaderPresenter) : () -> List<ReaderChapter> {
    override fun invoke(): List<ReaderChapter> =
        presenter.db.getChapters(presenter.viewer!!).executeAsBlocking()
            .sortedWith(ChapterSourceComparator()).map { ReaderChapter(it) }
}
