/*
 * Shows a paged manga catalogue for a request passed as JSON in the arguments, either as a plain
 * list or as an autofit grid. The presenter sends each page to onNextMangas: page 1 clears the
 * adapter and installs a fresh endless-scroll progress item, and every page then appends its
 * items. When the progress item is reached, onLoadMore asks the presenter for the next page or
 * ends loading. errorState records a failed load, so a recreated view shows the error screen
 * again. setupRecycler swaps the recycler in place whenever the display mode changes.
 */
package app.catalogue.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.jakewharton.rxbinding.support.v4.widget.refreshes
import com.cyvilix.client.R
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.ui.search.SearchActivity
import com.cyvilix.client.widget.AutofitRecyclerView

import app.adapter.ProgressItem
import app.ui.base.controller.BaseController
import app.ui.databinding.ErrorRefreshBinding
import app.prefs.AppPreferences
import rx.Subscription
import app.util.inflate
import app.util.setImageTint
import app.util.themeColor
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference
import timber.log.Timber

open class CatalogueController(bundle: Bundle? = null) : BaseController<ErrorRefreshBinding, CataloguePresenter>(bundle), FlexibleAdapter.OnItemClickListener, FlexibleAdapter.EndlessScrollListener {
    /**
     * Created in onViewCreated and set to null in onDestroyView, so presenter callbacks that
     * arrive without a view do nothing because of the adapter?.let guards.
     */
    protected var adapter: FlexibleAdapter<IFlexible<*>>? = null
    private var recycler: RecyclerView? = null
    /**
     * Column-count preference subscription; it is only set in grid mode and is cancelled on every
     * rebuild and on view destruction.
     */
    private var subscription: Subscription? = null
    /**
     * 0 after a successful page, 1 after showError; onViewCreated reads it to decide between the
     * error screen and the spinner.
     */
    protected var errorState = 0
    private var progressItem: ProgressItem? = null
    /**
     * Resolved from Injekt by full generic type on first access.
     */
    private val gson: Gson by lazy { Injekt.getInstance<Any>(object : FullTypeReference<Gson>() {}.type) as Gson }
    private val preferences: AppPreferences by lazy { Injekt.getInstance<Any>(object : FullTypeReference<AppPreferences>() {}.type) as AppPreferences }
    /**
     * Decoded once from the "publish_request" argument, which both constructors write; it is null
     * when the argument is absent.
     */
    val request: MangaListRequest? by lazy {
        args.getString("publish_request")?.let {
            gson.fromJson<MangaListRequest>(it)
        }
    }

    constructor(requestString: String) : this(
            Bundle().apply { putString("publish_request", requestString) }
    )

    init {
        setHasOptionsMenu(true)
    }

    /**
     * Unsubscribing first stops a later column change from assigning a null adapter to a dead
     * recycler.
     */
    override fun onDestroyView(view: View) {
        subscription?.unsubscribe()
        subscription = null
        adapter = null
        super.onDestroyView(view)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Must exist before setupRecycler, which attaches it to the new recycler.
        adapter = FlexibleAdapter<IFlexible<*>>(null, this, false)
        setupRecycler(view)
        subscribe(binding.swipeRefresh.refreshes()) {
            presenter.reloadPager()
        }
        // The original error is not kept, so a placeholder Throwable only triggers the error UI
        // again.
        if (errorState == 1) {
            showError(Throwable())
        } else {
            binding.progress.visibility = View.VISIBLE
        }
    }

    fun setupRecycler(view: View) {
        // Destroy old subscription
        subscription?.unsubscribe()

        // The recycler always sits at child index 1 of catalogueView; the same index is used when
        // the new one is added.
        val oldRecycler = binding.catalogueView.getChildAt(1)
        var oldPosition = -1
        if (oldRecycler is RecyclerView) {
            // The cast works for both modes because GridLayoutManager extends LinearLayoutManager.
            oldPosition = (oldRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            oldRecycler.adapter = null

            binding.catalogueView.removeView(oldRecycler)
        }
        val layout: RecyclerView
        if (presenter.isListMode) {
            layout = RecyclerView(view.context).apply {
                id = R.id.recycler
                layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            }
        } else {
            // Initialize recycler and subscription
            layout = (binding.catalogueView.inflate(R.layout.catalogue_recycler_autofit) as AutofitRecyclerView).apply {
                val columnsPref = if (this@CatalogueController.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    preferences.rxPrefs.getInteger("pref_library_columns_portrait_key", 0)
                } else {
                    preferences.rxPrefs.getInteger("pref_library_columns_landscape_key", 0)
                }

                // doOnNext applies every value, including the current one, as the span count;
                // skip(1) means the adapter is reassigned only on later changes, to force covers
                // to re-measure.
                subscription = columnsPref.asObservable()
                        .doOnNext { spanCount = it }
                        .skip(1)
                        // Set again the adapter to recalculate the covers height
                        .subscribe { adapter = this@CatalogueController.adapter }
                (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (adapter?.getItemViewType(position)) {
                            R.layout.series_grid_item, null -> 1
                            else -> spanCount
                        }
                    }
                }
            }
        }
        val recyclerIndex = 1
        layout.setHasFixedSize(true)
        layout.adapter = adapter

        binding.catalogueView.addView(layout, recyclerIndex)

        // Keeps the scroll place across a mode switch, e.g. item 12 at the top in list mode is
        // scrolled to item 12 in the grid.
        if (oldPosition != -1) {
            layout.layoutManager?.scrollToPosition(oldPosition)
        }
        recycler = layout
    }

    override fun getTitle(): String? = request?.title

    /**
     * Hides only the full-screen spinner; swipe-refresh is handled separately by the callers.
     */
    fun hideProgress() {
        binding.progress.visibility = View.GONE
    }

    /**
     * A new progress item is created each time page 1 arrives.
     */
    fun setupEndlessScroll() {
        // A new item is made every time page 1 arrives, and the endless target count is reset to
        // 0.
        progressItem = ProgressItem()
        adapter?.setEndlessTargetCount(0)
        adapter?.setEndlessScrollListener(this, progressItem!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = ErrorRefreshBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.catalogue_list, menu)

        // Initialize menu items.
        val listItem = menu.findItem(R.id.action_display_mode)

        // The icon shows the mode the user would switch to, not the current one.
        if (presenter.isListMode) {
            listItem.setIcon(R.drawable.ic_view_module_white_24dp)
        } else {
            listItem.setIcon(R.drawable.ic_view_list_white_24dp)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_display_mode -> {
                view?.let {
                    // Writes the opposite mode; setupRecycler then reads presenter.isListMode
                    // again to pick the layout, keeping the scroll position.
                    presenter.prefs.catalogueAsList().set(!presenter.isListMode)
                    activity?.invalidateOptionsMenu()
                    setupRecycler(it)
                }
            }
            R.id.action_search -> {
                startActivity(Intent(activity, SearchActivity::class.java))
            }
        }
        // Returns false for every item, handled or not.
        return false
    }

    override fun createPresenter(): CataloguePresenter {
        // Reading the lazy property here decodes the request before the presenter is built.
        val request = request
        return CataloguePresenter(request)
    }

    open fun onError(error: Throwable) {

    }

    /**
     * Clears any earlier error flag; onLoadMoreComplete appends the page's items after the
     * progress item is removed.
     */
    open fun onNextMangas(page: Int, mangas: List<CatalogueMangaItem>) {
        errorState = 0
        adapter?.let {
            binding.errorView.visibility = View.GONE
            hideProgress()
            binding.swipeRefresh.isRefreshing = false
            if (page == 1) {
                it.clear()
                setupEndlessScroll()
            }
            it.onLoadMoreComplete(mangas)
        }
    }

    fun showError(error: Throwable) {
        errorState = 1
        Timber.e(error)
        adapter?.let {
            // A null list ends the pending load without adding items.
            it.onLoadMoreComplete(null as List<IFlexible<*>>?)
            hideProgress()
            binding.swipeRefresh.isRefreshing = false
            // The error view appears only when nothing is loaded yet; if earlier pages are shown,
            // a failure just stops the loading indicators.
            if (it.isEmpty) {
                binding.errorView.apply {
                    findViewById<ImageView>(R.id.error_message_icon)
                            .setImageTint(R.drawable.ic_signal_wifi_off_black_24dp, context.themeColor(R.attr.icon_color))
                    visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_try_again).setOnClickListener {
                        binding.errorView.visibility = View.GONE
                        binding.progress.visibility = View.VISIBLE
                        // Retry asks for the next page instead of reloading from page 1.
                        presenter.requestNextPage()
                    }
                }
            }
        }
    }

    override fun onItemClick(view: View, position: Int): Boolean {
        (adapter?.getItem(position) as? CatalogueMangaItem)?.let {
            startActivity(MangaActivity.newIntent(activity!!,
                    it.manga_id!!,
                    it.title,
                    false))
        }
        return false
    }

    override fun noMoreLoad(newItemsSize: Int) {

    }

    open fun onRestoreView() {

    }

    fun onPause() {

    }

    /**
     * Called by FlexibleAdapter when the progress item is bound at the end of the list.
     */
    override fun onLoadMore(lastPosition: Int, currentPage: Int) {
        when {
            presenter.pager.hasNextPage -> {
                presenter.requestNextPage()
            }
            else -> {
                adapter?.onLoadMoreComplete(null as List<IFlexible<*>>?)
                // Raises the target from the 0 set in setupEndlessScroll after the last page.
                adapter?.setEndlessTargetCount(1)
            }
        }
    }
}
