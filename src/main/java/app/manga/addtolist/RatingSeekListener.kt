/*
 * Sends the user's rating when they release the seek bar. A release at 1 or above starts a rating
 * request through the presenter's manga API. A lower release only shows a warning toast. The
 * request runs on the IO scheduler, and its result is observed on the main thread and passed to
 * ViewRefreshCallback or MyListErrorReference. The presenter stores the subscription so that a
 * later release can replace it.
 */
package app.manga.addtolist

import app.history.model.MangaInfo
import app.util.toast
import com.cyvilix.client.R
import com.xw.repo.BubbleSeekBar
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RatingSeekListener(val fragment: SeriesInfoController, val manga: MangaInfo) :
    BubbleSeekBar.OnProgressChangedListener {

    /**
     * Only the release event starts any work, so intermediate and final progress callbacks are
     * left empty.
     */
    override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {}

    override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {}

    override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        // The float value, not the int progress, decides the case. For example, a release at 0.4
        // only shows the warning.
        if (progressFloat >= 1) {
            fragment.showManageProgress()
            val presenter = fragment.presenter as SeriesDetailPresenter
            // Replace any rating request that is still running
            val subscription = presenter.ratingSubscription
            if (subscription != null) {
                // Removing the old subscription from the presenter's set before storing the new
                // one leaves only the latest rating request tracked.
                presenter.subscriptions.remove(subscription)
            }
            presenter.ratingSubscription = presenter.subscribeWithView(
                presenter.mangaApi.addMangaRating(manga.manga_id.toString(), progress)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                ViewRefreshCallback,
                MyListErrorReference,
            )
        } else {
            fragment.activity?.toast(R.string.text_rating_warning)
        }
    }
}
