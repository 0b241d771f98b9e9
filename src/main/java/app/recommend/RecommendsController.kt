/*
 * A screen that lists recommendations and loads more pages as the user scrolls near the end. Its
 * three arguments travel in the bundle and are handed to RecommendationPresenter, which owns the
 * pager. This controller asks the presenter for the next page, re-subscribes the pager on
 * pull-to-refresh, and shows failures through showError. Tapping a manga opens MangaActivity.
 * Tapping a recommendation pushes another screen of this same kind with request type 2.
 */
package app.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.controller.BaseController
import app.adapter.ProgressItem
import app.recommend.create.CreateRecommendController
import app.ui.databinding.RecommendsControllerBinding
import com.jakewharton.rxbinding.support.v4.widget.refreshes
import com.cyvilix.client.R
import com.cyvilix.client.ui.manga.MangaActivity
import eu.davidea.flexibleadapter.FlexibleAdapter
import app.util.buildRouterTransaction
import app.util.setImageTint
import app.util.themeColor
import app.util.toast
import timber.log.Timber

class RecommendsController(bundle: Bundle? = null) : BaseController<RecommendsControllerBinding, RecommendationPresenter>(bundle),
    RecommendationAdapter.OnMangaClickListener,
    RecommendationAdapter.OnRecommendationClickListener,
    FlexibleAdapter.EndlessScrollListener {

    init {
        setHasOptionsMenu(true)
    }

    /**
     * The values are read back from the bundle keys that the secondary constructor writes, so they
     * survive when the controller is recreated from its bundle. A requestType of 0 picks the
     * general title and keeps the add and notification menu items, and any other value hides those
     * items.
     */
    private val requestType = args.getInt("recommend_request")

    private val mangaId = args.getLong("manga_id")

    private val recommendMangaId = args.getLong("recommend_manga_id")

    var adapter: RecommendationAdapter? = null

    var progressItem: ProgressItem? = null

    /**
     * 0 means normal and 1 means an error was shown. The value lives on the controller, not the
     * view, so a recreated view can show the error again.
     */
    var errorState = 0

    /**
     * Packing the arguments into a Bundle lets the one-argument constructor rebuild this
     * controller with the same values.
     */
    constructor(requestType: Int, mangaId: Long, recommendMangaId: Long) : this(
        Bundle().apply {
            putInt("recommend_request", requestType)
            putLong("manga_id", mangaId)
            putLong("recommend_manga_id", recommendMangaId)
        }
    )

    override fun getTitle(): String? = if (requestType != 0) {
        resources?.getString(R.string.label_manga_recommendation)
    } else {
        resources?.getString(R.string.label_recommendation)
    }

    override fun createPresenter(): RecommendationPresenter {
        return RecommendationPresenter(requestType, mangaId, recommendMangaId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = RecommendsControllerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // Initialize adapter
        adapter = RecommendationAdapter(this)
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        binding.recycler.setHasFixedSize(true)

        // A pull-to-refresh re-subscribes the presenter's pager, and the subscription ends when
        // the controller is destroyed.
        binding.swipeRefresh.refreshes()
            .subscribeUntilDestroy {
                presenter.subscribePager()
            }

        // If the view is rebuilt after an error, the error screen is shown again instead of an
        // endless spinner.
        if (errorState == 1) {
            showError(Throwable())
        } else {
            binding.progress.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView(view: View) {
        // With the adapter cleared, a later showError only records the error state until a new
        // view exists.
        adapter = null
        super.onDestroyView(view)
    }

    override fun noMoreLoad(newItemsSize: Int) {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.recommends, menu)

        if (requestType != 0) {
            menu.findItem(R.id.action_notification_note)?.isVisible = false
            menu.findItem(R.id.action_add).isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                if (presenter.preferences.isAuthenticated()) {
                    router.pushController(buildRouterTransaction(CreateRecommendController()))
                } else {
                    activity?.toast(R.string.text_login_required)
                }
                // The method returns false even when it handles the add action.
                false
            }
            else -> false
        }
    }

    override fun onRefreshed() {
    }

    override fun onLoadMore(lastPosition: Int, currentPage: Int) {
        presenter.apply {
            // When the pager reports no further page, load-more is completed with no items, and a
            // target count of 1 makes the adapter stop asking for more.
            if (pager.hasNextPage) {
                requestNextPage()
            } else {
                adapter?.onLoadMoreComplete(null)
                adapter?.setEndlessTargetCount(1)
            }
        }
    }

    fun showError(error: Throwable) {
        errorState = 1
        Timber.e(error)

        // Without a view there is nothing to update, so the call only keeps errorState at 1.
        val adapter = adapter ?: return
        adapter.onLoadMoreComplete(null)
        binding.progress.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false

        // The full error view appears only when nothing has loaded yet. If items are already
        // listed, they stay, and only the loading indicators stop.
        if (adapter.isEmpty) {
            binding.errorView.apply {
                val img = findViewCached(R.id.error_message_icon) as ImageView
                img.setImageTint(
                    R.drawable.ic_signal_wifi_off_black_24dp,
                    context.themeColor(R.attr.icon_color)
                )
                visibility = View.VISIBLE
                (findViewCached(R.id.btn_try_again) as Button).setOnClickListener {
                    binding.errorView.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                    presenter.requestNextPage()
                }
            }
        }
    }

    override fun onMangaClick(id: Long, mangaTitle: String) {
        val activity = activity ?: return
        startActivity(MangaActivity.newIntent(activity, id, mangaTitle, false))
    }

    override fun onRecommendationClick(item: RecommendItem) {
        val recommend = item.recommendation
        // Request type 2 opens the recommendations for this manga pair, and because that type is
        // non-zero the screen uses the manga recommendation title.
        router.pushController(buildRouterTransaction(RecommendsController(2, recommend.manga_id, recommend.recommended_manga_id)))
    }
}
