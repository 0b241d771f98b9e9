package app.chapter.bind

import rx.functions.Action0

/**
 * Once the chapters are marked as not downloaded, deletes their files.
 */
class DeletedChaptersUpdater(private val presenter: ChapterListController, private val chapters: List<ChapterItem>) : Action0 {
    override fun call() {
        ChapterSaver(presenter, chapters).call(chapters)
    }
}
