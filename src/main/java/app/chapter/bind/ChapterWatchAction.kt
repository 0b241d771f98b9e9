package app.chapter.bind

import okhttp3.ResponseBody

class ChapterWatchAction(val chapterItem: ChapterItem) :
    Function2<SeriesChaptersController, ResponseBody?, Unit> {
    override fun invoke(ctrl: SeriesChaptersController, body: ResponseBody?) {
        // Set before rebinding so the visible row shows the chapter as watched; the response body
        // is ignored.
        chapterItem.chapter.chapter_watched_history_by_user = "Yes"
        // Rebind the row showing this chapter, if it is currently visible
        ctrl.findChapterViewHolder(chapterItem)?.updateWatchedIndicator(chapterItem)
        (ctrl.presenter as ChapterListController).database.putChapter(chapterItem).executeAsBlocking()
    }
}
