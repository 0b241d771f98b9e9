/*
 * For a loaded list, marks the chapters the download manager reports as downloaded and stores the
 * list on the controller. It then replaces the controller's download-status subscription with a
 * new one.
 */
package app.chapter.bind

import app.download.model.DownloadInfo
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * Mode 0 handles a loaded chapter list, mode 1 passes items to itemsBinder; any other mode throws
 * NullPointerException.
 */
class ChaptersLoadedCallback<T>(private val mode: Int, private val owner: Any) : Action1<T> {
    override fun call(t: T) {
        if (mode == 0) {
            val list = t as List<ChapterItem>
            val controller = owner as ChapterListController

            for (chapter in list) {
                // controller.manga must be set before this runs, or the !! throws. Downloaded
                // chapters get status 3, and the others keep their current status.
                if (controller.downloadManager.isDownloaded(chapter, controller.manga!!, false)) {
                    chapter.downloadStatus = 3
                }
            }
            controller.chapters = list
            // Observe download status changes.
            val subscription = controller.chaptersSubscription
            // Removing the old subscription first keeps a reload from leaving an earlier status
            // stream registered.
            if (subscription != null) {
                controller.subscriptions.remove(subscription)
            }
            val statusObservable: Observable<DownloadInfo> =
                controller.downloadManager.queue.statusSource.statusSubject.asObservable()
            // Status events move to the main thread before SameMangaFilter and then
            // DownloadStatusAction are applied.
            controller.chaptersSubscription = controller.safeSubs(
                statusObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(SameMangaFilter(controller))
                    .doOnNext(DownloadStatusAction(controller)),
                ChapterStatusChangeRef,
                ErrorLogger
            )
        } else if (mode == 1) {
            val controller = owner as ChapterListController
            controller.itemsBinder.setItems(t as List<*>)
        } else {
            throw NullPointerException()
        }
    }
}
