/*
 * Adapter for chapter rows that keeps its own copy of the current item list and exposes the owning
 * controller as three listener interfaces. All three listener fields are the same controller
 * object cast in turn, so the controller must implement all three interfaces or construction fails
 * with a ClassCastException.
 */
package app.chapter.bind

import eu.davidea.flexibleadapter.FlexibleAdapter

class ChapterAdapter(val fragment: SeriesChaptersController) : FlexibleAdapter<ChapterItem>(
    null,
    fragment, true
) {
    var items = emptyList<ChapterItem>()

    override fun updateDataSet(items: List<ChapterItem>?) {
        // A null list is stored as empty, so items is never null, while the parent still receives
        // the original value.
        this.items = items ?: emptyList()
        super.updateDataSet(items)
    }

    val downloadListener: ChapterDownloadListener = fragment

    /**
     * Implemented by [SeriesChaptersController].
     */
    val commentListener: ChapterCommentListener = downloadListener as ChapterCommentListener

    /**
     * Listener called when a row's watched indicator is tapped.
     */
    val watchedListener: ChapterWatchedListener = commentListener as ChapterWatchedListener

    interface ChapterDownloadListener {
        fun onDownloadClick(position: Int, isDownloaded: Boolean)
    }

    interface ChapterCommentListener {
        fun onCommentClick(chapterId: Long)
    }

    interface ChapterWatchedListener {
        fun onWatchedClick(item: ChapterItem, watched: Boolean)
    }
}
