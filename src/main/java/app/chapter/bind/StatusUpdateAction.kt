package app.chapter.bind

import okhttp3.ResponseBody

class StatusUpdateAction(
    private val holder: ChapterItem
) : Function2<SeriesChaptersController, ResponseBody, Unit> {

    /**
     * Marks the chapter unwatched, redraws its indicator only if a holder is bound, then saves.
     */
    override fun invoke(
        p1: SeriesChaptersController,
        p2: ResponseBody,
    ) {
        holder.chapter.apply {
            chapter_watched_history_by_user = "No"
        }
        p1.apply {
            // Null when the chapter's row is not bound, so only the stored state changes.
            findChapterViewHolder(holder)?.updateWatchedIndicator(holder)
            chapterListController.database.putChapter(holder).executeAsBlocking()
        }
    }
}
