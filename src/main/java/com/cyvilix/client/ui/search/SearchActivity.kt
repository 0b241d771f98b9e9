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
import com.cyvilix.client.ViewIds
import app.prefs.AppPreferences
import com.cyvilix.client.databinding.SearchActivityBinding
import com.cyvilix.client.model.filter.Genre
import app.catalogue.ui.CatalogueMangaItem
import app.catalogue.ui.MangaRecommendRepository
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.widget.AutofitRecyclerView

import app.dialog.e_2

import i0.x_2

import v.a0.z_2

@d0.a.e_2(SearchPresenter::class)
class SearchActivity : d0.c.a<SearchPresenter>(), x.a.b.e_2.c,
        x.a.b.e_2.j {

    private lateinit var binding: SearchActivityBinding
    private var adapter: x.a.b.e_2<x.a.b.n.d<*>>? = null
    private var recyclerView: RecyclerView? = null
    var pagerConfig: MangaRecommendRepository? = null
    private var columnSubscription: x_2? = null
    private var refreshSubscription: x_2? = null
    val preferences: AppPreferences by lazy {
        k0.a.a.a.a.a(object : k0.a.a.b.a<AppPreferences>() {}.type) as AppPreferences
    }
    private var searchState = ViewState.NORMAL
    private var fromSearchResult = false
    private var mangaType = false

    private var filterDialog: e_2? = null
    private var sortDialog: e_2? = null

    companion object {
        const val SEARCH_RESULT = "SEARCH_RESULT"
        const val MANGA_TYPE_KEY = "manga_type"
        const val PUBLISH_ORDER_KEY = "publish_order"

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
     * Hides any earlier empty message and shows progress before the new search starts.
     */
    fun loadSearchResults() {
        binding.emptyMessage.visibility = View.GONE
        binding.progress.visibility = View.VISIBLE
        adapter?.g()
        d().search()
    }

    override fun onBackPressed() {
        if (binding.searchEditText.hasFocus()) {
            binding.searchEditText.clearFocus()
            z_2.a(this)

            super.onBackPressed()
        } else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is chosen before the layout is inflated so that the views pick up the dark or
        // light style.
        setTheme(if (preferences.isDarkTheme()) R.style.Theme_Tachiyomi_Dark else R.style.Theme_Tachiyomi)

        super.onCreate(savedInstanceState)
        binding = SearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras default to false. Opened that way, tapping an item opens MangaActivity
        // instead of returning a result.
        fromSearchResult = intent.extras?.getBoolean(SEARCH_RESULT) ?: false
        mangaType = intent.extras?.getBoolean(MANGA_TYPE_KEY) ?: false

        // Restores the view state saved in onSaveInstanceState. A missing key falls back to 0,
        // which is ViewState.NORMAL.
        savedInstanceState?.let {
            searchState = it.getInt(SearchViewStateKey, 0)
        }

        a(binding.toolbar)
        c()?.c(true)

        binding.toolbar.setNavigationOnClickListener(BackButtonListener(this))

        // Initialize adapter, scroll listener and recycler views
        adapter = x.a.b.e_2<x.a.b.n.d<*>>(null, this, false)

        columnSubscription?.b()
        // Any list left at index 0 from a previous setup is detached and removed, and its first
        // visible position is kept so the new list can scroll back to it.
        val topView = binding.catalogueView.getChildAt(0)
        var oldPosition = -1
        if (topView is RecyclerView) {
            oldPosition = (topView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            topView.adapter = null
            binding.catalogueView.removeView(topView)
        }
        // With filtering enabled the results show as a single-column list. Otherwise they use an
        // autofit grid whose column count comes from the portrait or landscape preference,
        // depending on the current orientation.
        val view: RecyclerView = if (d().filterEnabled) {
            RecyclerView(this).apply {
                id = R.id.recycler
                layoutManager = LinearLayoutManager(this.context)

            }
        } else {
            val autoFitView = z_2.a(binding.catalogueView, R.layout.catalogue_recycler_autofit, false, 2) as AutofitRecyclerView

            // Column count preference for the current orientation drives the grid
            columnSubscription = (if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                preferences.rxPrefs.a("pref_library_columns_portrait_key", 0)
            else
                preferences.rxPrefs.a("pref_library_columns_landscape_key", 0))
                    .e
                    .a(SpanCountBinder(autoFitView))
                    .a(1)
                    .b(GridAdapterBinder(autoFitView, this))

            (autoFitView.layoutManager as GridLayoutManager).g = GridSpanSizeLookup(autoFitView)
            autoFitView
        }
        view.setHasFixedSize(true)
        view.adapter = adapter
        binding.catalogueView.addView(view, 0)

        // -1 means there was no earlier list, or it showed no item, so the new list starts at the
        // top.
        if (oldPosition != -1) {
            view.layoutManager?.scrollToPosition(oldPosition)
        }
        recyclerView = view

        refreshSubscription = z_2.a(binding.swipeRefresh).d(e.j.b.a.a.h).b {
            d().search()
        }

        // The original error is not saved, so a restored ERROR state is shown with an empty
        // Throwable. END shows the empty message, and any other state shows progress.
        when (searchState) {
            ViewState.ERROR -> showError(Throwable())
            ViewState.END -> binding.emptyMessage.visibility = View.VISIBLE
            else -> binding.progress.visibility = View.VISIBLE
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)

        binding.searchEditText.setOnEditorActionListener { _, _, _ ->
            d().query = binding.searchEditText.text.toString()
            loadSearchResults()
            binding.searchEditText.clearFocus()
            z_2.a(this)
            true
        }

        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        refreshSubscription?.b()
        refreshSubscription = null
        adapter = null
        // Dialogs still showing are dismissed so they do not outlive the activity's window.
        filterDialog?.dismiss()
        filterDialog = null
        sortDialog?.dismiss()
        sortDialog = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_clear -> {
                binding.searchEditText.setText("")
            }
            R.id.action_filter -> {
                showFilterDialog()
            }
            R.id.action_sort -> {
                // Defaults to index 0 when no order is stored. The value preselects the matching
                // entry of sort_publish.
                val selectedOrder = d().preferences.prefs.getInt(PUBLISH_ORDER_KEY, 0)
                val sort = resources.getStringArray(R.array.sort_publish).toList()

                // Only one sort dialog exists at a time. The reference is kept so onDestroy can
                // dismiss it.
                sortDialog?.dismiss()
                val dialog = e_2(this, null, 2)
                e_2.a(dialog, R.string.action_sort, null as String?, 2)

                e_2.c(dialog, R.string.action_ok, null, null, 6)
                e_2.b(dialog, R.string.action_cancel, null, null, 6)

                z_2.a(dialog, null, sort, null, selectedOrder, false, SearchChipListener(this), 21)
                dialog.show()
                sortDialog = dialog
            }
        }

        return super.onOptionsItemSelected(item)
    }

    internal fun showFilterDialog() {
        // Only one filter dialog exists at a time. The reference is kept so onDestroy can dismiss
        // it.
        filterDialog?.dismiss()

        val dialog = e_2(this, null, 2)

        z_2.a(dialog, R.layout.dialog_filter, null, true, false, false, false, 58)
        e_2.b(dialog, R.string.action_cancel, null, null, 6)
        e_2.c(dialog, R.string.apply, null, ApplyFilterCallback(this), 2)

        val dialogLay = z_2.a(dialog)

        val filterStatus = dialogLay.findViewById<ChipGroup>(R.id.flex_filter_status)
        val filterGenres = dialogLay.findViewById<ChipGroup>(R.id.flex_filter_genres)

        // Any selectedState other than these two leaves every status chip unchecked.
        when (d().selectedState) {
            "Ongoing" -> filterStatus.check(R.id.chip_ongoing)
            "Completed" -> filterStatus.check(R.id.chip_completed)
        }

        filterStatus.setOnCheckedChangeListener(ChipGroupCheckListener(this))

        for (genre in z_2.a(preferences.mangaGenres()) as Iterable<Genre>) {
            val chip = Chip(dialog.context, null, R.attr.chip_choice_style)
            chip.text = genre.genre_name
            // A genre chip starts checked when its genre_id is already among the selected genres.
            chip.isChecked = d().selectedGenres.any { it == genre.genre_id }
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

    override fun a(lastPosition: Int, currentPage: Int) {
        val pager = d().pager
        // A further page is requested only while the pager reports one.
        if (pager.hasNextPage) d().loadNextPage()
        else {
            adapter?.b(null as List<x.a.b.n.d<*>>?)
            adapter?.l(1)
        }
    }

    override fun a(view: View, position: Int): Boolean {
        val item = adapter?.h(position) as? CatalogueMangaItem
        if (item != null) {
            if (z_2.d(this)) {
                // When started for a result, the tapped manga's id, title and thumbnail are handed
                // back to the caller, along with the mangaType it was started with, and this
                // screen closes.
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
                    // Throws if the item has no manga_id.
                    val intent = MangaActivity.newIntent(this, item.manga_id!!, item.title, false)
                    startActivity(intent)
                }
            } else {
                z_2.a(this, getString(R.string.no_connection), 0, 2)
            }
        }
        return false
    }

    override fun d(newItemsSize: Int) {

    }

    fun showError(error: Throwable) {
        searchState = ViewState.ERROR
        j0.a.a.a(error)
        val adapter = adapter
        if (adapter != null) {
            adapter.b(null as List<x.a.b.n.d<*>>?)
            binding.progress.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
            if (adapter.n()) {
                val errorView = binding.errorView
                val icon = errorView.findViewById<ImageView>(ViewIds.error_message_icon)
                z_2.a(icon, R.drawable.ic_signal_wifi_off_black_24dp,
                        z_2.b(errorView.context, R.attr.icon_color))
                errorView.visibility = View.VISIBLE
                // Retry hides the error view and shows progress before loading the next page.
                errorView.findViewById<Button>(ViewIds.btn_try_again).setOnClickListener {
                    binding.errorView.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                    d().loadNextPage()
                }
            }
        }
    }

}

/**
 * These states are plain ints so they can be stored in the saved-state Bundle.
 */
private class ViewState {

    companion object {
        const val NORMAL = 0
        const val ERROR = 1
        const val END = 2
    }

}

/**
 * The same key is used to save and to restore searchState.
 */
private const val SearchViewStateKey = "searchState"
