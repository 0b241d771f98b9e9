/*
 * Shows manga search results from SearchPresenter and lets the user query, filter, sort and page
 * through them. onCreate inflates the binding, then swaps in a list or an autofit grid
 * RecyclerView backed by one FlexibleAdapter. Endless scrolling asks the presenter for the next
 * page, and showError reports failures. searchState survives recreation through the saved Bundle.
 * The Rx subscriptions and both dialogs are kept in fields so that onDestroy can release them. A
 * tapped result is either sent back to the caller or opened in MangaActivity, depending on how the
 * activity was started.
 */
package com.cyvilix.client.ui.search

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.cyvilix.client.R
import app.prefs.AppPreferences
import app.ui.databinding.SearchRecyclerBinding
import com.cyvilix.client.model.filter.Genre
import app.catalogue.ui.CatalogueMangaItem
import app.adapter.ProgressItem
import app.search.ui.ActivityResetAction
import app.search.ui.BackButtonListener
import app.search.ui.ChipGroupCheckListener
import app.search.ui.GenreCheckListener
import app.search.ui.GridAdapterBinder
import app.search.ui.GridSpanSizeLookup
import app.search.ui.SearchChipListener
import app.search.ui.SearchPresenter
import app.search.ui.SpanCountBinder
import app.util.getOrDefault
import app.util.hideKeyboard
import app.util.inflate
import app.util.isOnline
import app.util.setImageTint
import app.util.themeColor
import app.util.toast
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.widget.AutofitRecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.jakewharton.rxbinding.support.v4.widget.refreshes
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import nucleus.factory.RequiresPresenter
import nucleus.view.NucleusAppCompatActivity
import rx.Subscription
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference
import timber.log.Timber

/**
 * The presenter comes from the annotation. The activity serves as the adapter's endless-scroll
 * listener and its item-click listener.
 */
@RequiresPresenter(SearchPresenter::class)
class SearchActivity : NucleusAppCompatActivity<SearchPresenter>(), FlexibleAdapter.EndlessScrollListener,
        FlexibleAdapter.OnItemClickListener {

    /**
     * Assigned in onCreate right after super.onCreate; touching it earlier throws because it is
     * lateinit.
     */
    lateinit var binding: SearchRecyclerBinding
    /**
     * Built in onCreate with this activity as listener and set to null in onDestroy, so showError
     * does nothing after destruction.
     */
    var adapter: FlexibleAdapter<IFlexible<*>>? = null
    private var recyclerView: RecyclerView? = null
    var progressItem: ProgressItem? = null
    /**
     * Only set in grid mode, where it tracks the column-count preference.
     */
    private var columnSubscription: Subscription? = null
    private var refreshSubscription: Subscription? = null
    /**
     * Resolved from Injekt on first access, which is the setTheme call in onCreate.
     */
    val preferences: AppPreferences by lazy {
        Injekt.getInstance<Any>(object : FullTypeReference<AppPreferences>() {}.type) as AppPreferences
    }
    /**
     * Holds one of the ViewState constants; it is saved in onSaveInstanceState and read back in
     * onCreate to restore the screen.
     */
    var searchState = ViewState.NORMAL
    /**
     * Comes from the SEARCH_RESULT extra and decides in onItemClick whether to return a result or
     * open the manga.
     */
    private var fromSearchResult = false
    /**
     * Passed back unchanged in the result Intent.
     */
    private var mangaType = false

    /**
     * Both dialogs are held so that reopening one dismisses the previous copy and onDestroy can
     * dismiss whichever is showing.
     */
    private var filterDialog: MaterialDialog? = null
    private var sortDialog: MaterialDialog? = null

    companion object {
        const val SEARCH_RESULT = "SEARCH_RESULT"
        const val MANGA_TYPE_KEY = "manga_type"
        const val PUBLISH_ORDER_KEY = "publish_order"

        /**
         * Stores the order under PUBLISH_ORDER_KEY, which the sort dialog reads as its initial
         * selection, then reruns the search.
         */
        @JvmStatic
        fun setPublishOrder(activity: SearchActivity, order: Int) {
            if (order != 0) {
                activity.preferences.prefs.edit().putInt(PUBLISH_ORDER_KEY, order).apply()
            } else {
                activity.preferences.prefs.edit().putInt(PUBLISH_ORDER_KEY, order).apply()
            }
            activity.loadSearchResults()
        }
    }

    /**
     * Clears the adapter before searching so rows from the previous query do not mix with the new
     * ones.
     */
    fun loadSearchResults() {
        binding.emptyMessage.visibility = View.GONE
        binding.progress.visibility = View.VISIBLE
        adapter?.clear()
        presenter.search()
    }

    /**
     * When the search field has focus, it drops focus and hides the keyboard before the default
     * back handling runs.
     */
    override fun onBackPressed() {
        if (binding.searchEditText.hasFocus()) {
            binding.searchEditText.clearFocus()
            hideKeyboard()

            super.onBackPressed()
        } else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and inflation so the views pick it up.
        setTheme(if (preferences.isDarkTheme()) R.style.Theme_Tachiyomi_Dark else R.style.Theme_Tachiyomi)

        super.onCreate(savedInstanceState)
        binding = SearchRecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the extras are missing, both flags default to false.
        fromSearchResult = intent.extras?.getBoolean(SEARCH_RESULT) ?: false
        mangaType = intent.extras?.getBoolean(MANGA_TYPE_KEY) ?: false

        savedInstanceState?.let {
            searchState = it.getInt(SearchViewStateKey, ViewState.NORMAL)
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.toolbar.setNavigationOnClickListener(BackButtonListener(this))

        // Initialize adapter, scroll listener and recycler views
        adapter = FlexibleAdapter<IFlexible<*>>(null, this, false)

        // Drops any earlier column subscription before a new grid may create another one.
        columnSubscription?.unsubscribe()
        // If a RecyclerView already sits first in catalogueView, its first visible position is
        // kept and the view is removed. For example, if item 12 was at the top, the new view
        // scrolls to 12. The cast also works for a grid, because GridLayoutManager extends
        // LinearLayoutManager.
        val topView = binding.catalogueView.getChildAt(0)
        var oldPosition = -1
        if (topView is RecyclerView) {
            oldPosition = (topView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            topView.adapter = null
            binding.catalogueView.removeView(topView)
        }
        // In list mode the results show as a single-column list. Otherwise they use an
        // autofit grid whose column count comes from the portrait or landscape preference,
        // depending on the current orientation.
        val view: RecyclerView = if (presenter.isListMode) {
            RecyclerView(this).apply {
                id = R.id.recycler
                layoutManager = LinearLayoutManager(this.context)

            }
        } else {
            val autoFitView = binding.catalogueView.inflate(R.layout.catalogue_recycler_autofit) as AutofitRecyclerView

            // Column count preference for the current orientation drives the grid
            columnSubscription = (if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                preferences.rxPrefs.getInteger("pref_library_columns_portrait_key", 0)
            else
                preferences.rxPrefs.getInteger("pref_library_columns_landscape_key", 0))
                    .asObservable()
                    .doOnNext(SpanCountBinder<Int>(autoFitView))
                    .skip(1)
                    .subscribe(GridAdapterBinder<Int>(autoFitView, this))

            (autoFitView.layoutManager as GridLayoutManager).spanSizeLookup = GridSpanSizeLookup(autoFitView)
            autoFitView
        }
        view.setHasFixedSize(true)
        view.adapter = adapter
        // Inserted at index 0 so it becomes the child that the lookup above finds on the next
        // rebuild.
        binding.catalogueView.addView(view, 0)

        // A value of -1 means no earlier view existed, so there is nothing to restore.
        if (oldPosition != -1) {
            view.layoutManager?.scrollToPosition(oldPosition)
        }
        recyclerView = view

        // Pull to refresh reruns the search without clearing the adapter first.
        refreshSubscription = binding.swipeRefresh.refreshes().subscribe {
            presenter.search()
        }

        // ERROR replays showError with a new Throwable, which is also logged. END shows the empty
        // message, and NORMAL shows the spinner.
        when (searchState) {
            ViewState.ERROR -> showError(Throwable())
            ViewState.END -> binding.emptyMessage.visibility = View.VISIBLE
            else -> binding.progress.visibility = View.VISIBLE
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)

        // Any editor action, whatever its id, copies the text into presenter.query and reloads.
        // Returning true consumes the action.
        binding.searchEditText.setOnEditorActionListener { _, _, _ ->
            presenter.query = binding.searchEditText.text.toString()
            loadSearchResults()
            binding.searchEditText.clearFocus()
            hideKeyboard()
            true
        }

        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing here stops preference and refresh callbacks from reaching a destroyed
        // activity.
        refreshSubscription?.unsubscribe()
        refreshSubscription = null
        columnSubscription?.unsubscribe()
        columnSubscription = null
        adapter = null
        filterDialog?.dismiss()
        filterDialog = null
        sortDialog?.dismiss()
        sortDialog = null
    }

    /**
     * Every branch falls through to super, so super's return value is what the caller gets.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_clear -> {
                // Only clears the field; presenter.query and the shown results stay as they are.
                binding.searchEditText.setText("")
            }
            R.id.action_filter -> {
                showFilterDialog()
            }
            R.id.action_sort -> {
                // The stored order is used as an index into sort_publish. A missing value of 0
                // selects the first entry.
                val selectedOrder = preferences.prefs.getInt(PUBLISH_ORDER_KEY, 0)
                val sort = resources.getStringArray(R.array.sort_publish).toList()

                sortDialog?.dismiss()
                val dialog = MaterialDialog(this)
                dialog.title(R.string.action_sort)

                dialog.positiveButton(R.string.action_ok)
                dialog.negativeButton(R.string.action_cancel)

                // The chosen entry is handled by SearchChipListener.
                dialog.listItemsSingleChoice(items = sort, initialSelection = selectedOrder, selection = SearchChipListener(this))
                dialog.show()
                sortDialog = dialog
            }
        }

        return super.onOptionsItemSelected(item)
    }

    internal fun showFilterDialog() {
        filterDialog?.dismiss()

        val dialog = MaterialDialog(this)

        dialog.customView(R.layout.dialog_filter, scrollable = true)
        dialog.negativeButton(R.string.action_cancel)
        // Applying the filter is delegated to ActivityResetAction.
        dialog.positiveButton(R.string.apply, click = ActivityResetAction(this))

        // The chip groups come from the dialog's custom layout, so they are looked up only after
        // customView has been called.
        val dialogLay = dialog.getCustomView()

        val filterStatus = dialogLay.findViewById<ChipGroup>(R.id.flex_filter_status)
        val filterGenres = dialogLay.findViewById<ChipGroup>(R.id.flex_filter_genres)

        // presenter.selectedState is matched against literal strings. Any other value leaves no
        // status chip checked.
        when (presenter.selectedState) {
            "Ongoing" -> filterStatus.check(R.id.chip_ongoing)
            "Completed" -> filterStatus.check(R.id.chip_completed)
        }

        filterStatus.setOnCheckedChangeListener(ChipGroupCheckListener(this))

        // Adds one chip per stored genre and checks it when its id is in presenter.selectedGenres.
        // The chips are rebuilt each time the dialog opens.
        for (genre in preferences.genresPref().getOrDefault() as Iterable<Genre>) {
            // Created with the dialog's context so the chip takes the dialog's theme.
            val chip = Chip(dialog.context, null, R.attr.chip_choice_style)
            chip.text = genre.genre_name
            chip.isChecked = presenter.selectedGenres.any { it == genre.genre_id }
            chip.setOnCheckedChangeListener(GenreCheckListener(genre, dialog, filterGenres, this))
            filterGenres.addView(chip)
        }

        filterDialog = dialog
        dialog.show()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SearchViewStateKey, searchState)
        super.onSaveInstanceState(outState)
    }

    /**
     * If the pager reports more pages, the presenter loads the next one. Otherwise the adapter is
     * told loading has finished with no new items.
     */
    override fun onLoadMore(lastPosition: Int, currentPage: Int) {
        val pager = presenter.pager
        if (pager.hasNextPage) presenter.loadNextPage()
        else {
            adapter?.onLoadMoreComplete(null as List<IFlexible<*>>?)
            adapter?.setEndlessTargetCount(1)
        }
    }

    /**
     * Only CatalogueMangaItem rows react, since any other item becomes null through the safe cast.
     * The result is false in every case.
     */
    override fun onItemClick(view: View, position: Int): Boolean {
        val item = adapter?.getItem(position) as? CatalogueMangaItem
        if (item != null) {
            // When offline, a toast is shown instead of any navigation.
            if (isOnline()) {
                // In picker mode, the id, title, thumbnail and type are returned with RESULT_OK
                // and the activity finishes.
                if (fromSearchResult) {
                    val intent = Intent()
                    intent.putExtra(MANGA_TYPE_KEY, mangaType)
                    intent.putExtra(
                            "manga_id",
                            item.manga_id
                    )
                    intent.putExtra("manga_title", item.title)
                    intent.putExtra("manga_image", item.thumbnail_url)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // Throws if manga_id is null.
                    val intent = MangaActivity.newIntent(this, item.manga_id!!, item.title, false)
                    startActivity(intent)
                }
            } else {
                toast(getString(R.string.no_connection))
            }
        }
        return false
    }

    override fun noMoreLoad(newItemsSize: Int) {

    }

    /**
     * Marks the ERROR state, logs the error and stops the load-more, spinner and refresh
     * indicators.
     */
    fun showError(error: Throwable) {
        searchState = ViewState.ERROR
        Timber.e(error)
        // A local copy lets the compiler smart-cast the mutable property.
        val adapter = adapter
        if (adapter != null) {
            adapter.onLoadMoreComplete(null as List<IFlexible<*>>?)
            binding.progress.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
            // The error view appears only when nothing is listed, so a failure on a later page
            // keeps the rows already loaded.
            if (adapter.isEmpty) {
                val errorView = binding.errorView
                val icon = errorView.findViewById<ImageView>(R.id.error_message_icon)
                icon.setImageTint(R.drawable.ic_signal_wifi_off_black_24dp,
                        errorView.context.themeColor(R.attr.icon_color))
                errorView.visibility = View.VISIBLE
                errorView.findViewById<Button>(R.id.btn_try_again).setOnClickListener {
                    binding.errorView.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                    // Retry calls loadNextPage rather than search, continuing from the pager's
                    // current position.
                    presenter.loadNextPage()
                }
            }
        }
    }

}

/**
 * Plain Int constants are used so the state fits directly into the saved Bundle.
 */
internal class ViewState {

    companion object {
        const val NORMAL = 0
        const val ERROR = 1
        const val END = 2
    }

}

/**
 * The Bundle key shared by onSaveInstanceState and onCreate.
 */
private const val SearchViewStateKey = "searchState"
