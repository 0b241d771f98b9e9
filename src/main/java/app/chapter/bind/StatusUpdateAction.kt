/*
 * Response handler that marks a chapter unwatched. It sets the chapter's flag to "No", redraws the
 * row's eye icon if a holder for the item is found, and then writes the item through the database
 * synchronously on the calling thread.
 */
package app.chapter.bind

import okhttp3.ResponseBody

class StatusUpdateAction(
    private val chapterItem: ChapterItem
) : Function2<SeriesChaptersController, ResponseBody, Unit> {

    override fun invoke(
        controller: SeriesChaptersController,
        body: ResponseBody,
    ) {
        chapterItem.chapter.apply {
            chapter_watched_history_by_user = "No"
        }
        controller.apply {
            findChapterViewHolder(chapterItem)?.updateWatchedIndicator(chapterItem)
            chapterListController.database.putChapter(chapterItem).executeAsBlocking()
        }
    }
}
