/*
 * Pushes the presenter's current chapter set and the manga to the view, ignoring the emitted id.
 * The set is read from the relay, so nothing happens before one exists.
 */
package app.reader

import app.history.model.MangaInfo
import com.cyvilix.client.ui.reader.ReaderActivity

class SetViewerChaptersAction(private val presenter: ReaderPresenter, private val viewer: MangaInfo) : (ReaderActivity, Long) -> Unit {

    override fun invoke(view: ReaderActivity, ignored: Long) {
        val chapters = presenter.viewerChaptersRelay.value
        if (chapters != null) {
            chapters.currChapter.prefetchCount = chapters.currChapter.chapter.pagesLeft
            view.setViewer(viewer)
            view.setChapters(chapters)
        }
    }

}
