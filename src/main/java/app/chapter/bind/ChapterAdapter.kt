package app.chapter.bind

import eu.davidea.flexibleadapter.FlexibleAdapter

class ChapterAdapter(val fragment: SeriesChaptersController) : FlexibleAdapter<ChapterItem>(
    null,
    fragment, true
) {
    var items = emptyList<ChapterItem>()

    /**
     * A null list is kept as empty before being passed on unchanged.
     */
    override fun updateDataSet(items: List<ChapterItem>?) {
        this.items = items ?: emptyList()
        super.updateDataSet(items)
    }

    /**
     * The fragment must implement all three listener interfaces; otherwise these casts throw
     * ClassCastException when the adapter is built.
     */
    val toggleListener: ChapterToggleListener = fragment

    /**
     * Implemented by [SeriesChaptersController].
     */
    val idListener: ChapterIdListener = toggleListener as ChapterIdListener

    /**
     * Listener called when an item of the list is selected.
     */
    val selectListener: ChapterSelectListener = idListener as ChapterSelectListener

    interface ChapterToggleListener {
        fun onToggle(position: Int, isDownloaded: Boolean)
    }

    interface ChapterIdListener {
        fun onId(chapterId: Long)
    }

    interface ChapterSelectListener {
        fun onSelect(item: ChapterItem, watched: Boolean)
    }
}
