/*
 * On a successful delete, dismisses the deleting dialog, refreshes each deleted item in the
 * adapter, and finishes the activity when opened from downloads and no chapters remain.
 */
package app.chapter.bind

class ChaptersDeletedHandler(private val chapters: List<ChapterItem>) : Function2<SeriesChaptersController, Any, Unit> {

    override fun invoke(target: SeriesChaptersController, result: Any) {
        target.deletingDialog?.dismiss()
        target.deletingDialog = null
        val adapter = target.adapter
        chapters.forEach { adapter?.updateItem(it) }
        adapter?.notifyDataSetChanged()

        if (target.fromDownloaded && (target.presenter as ChapterListController).chapters.isEmpty()) {
            target.activity?.finish()
        }
    }
}
