/*
 * Holds the search filters (query, status and genre ids) for SearchActivity and drives paged
 * loading through a SearchPager. search stores the filters, builds a new pager, replaces the
 * results subscription that maps each page to catalogue items and delivers it to ResultsConsumer,
 * then requests the first page; later pages come from loadNextPage. Filters survive recreation
 * through the saved-state bundle, with the genres stored as one comma-joined string.
 */
package app.search.ui

import android.os.Bundle
import app.base.presenter.BasePresenter
import app.catalogue.ui.Pager
import app.prefs.AppPreferences
import com.cyvilix.client.ui.search.SearchActivity
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uy.kohesive.injekt.Injekt

class SearchPresenter : BasePresenter<SearchActivity>() {

    /**
     * Last subscription used to fetch catalogue's results.
     */
    private var resultsSubscription: Subscription? = null

    /**
     * Subscription used to fetch the next page of a source.
     */
    private var pageSubscription: Subscription? = null

    /**
     * Active pager.
     */
    lateinit var pager: Pager

    /**
     * Application preferences.
     */
    private val prefs = Injekt.getInstance<Any>(PreferenceToken().type) as AppPreferences

    /**
     * Latest value of the catalogue list preference.
     */
    var isListMode = false

    var query = ""

    var selectedState = "All"
        private set

    /**
     * Genre ids, joined with commas when sent in a request or saved.
     */
    var selectedGenres = mutableListOf<String>()

    fun setSelectedState(state: String){
        selectedState = state
    }

    override fun restoreState(savedState: Bundle?) {
        super.restoreState(savedState)

        if (savedState != null) {
            query = savedState.getString("query", "")
            selectedState = savedState.getString("selectedState", "All")

            val genres = savedState.getString("selectedGenre", "")
            // The empty check matters because splitting an empty string yields one blank entry,
            // which would then be sent as a genre id.
            if (genres.isNotEmpty()){
                selectedGenres = genres.split(",").toMutableList()
            }
        }

        // Keeps isListMode in step with the list preference, and is kept with the presenter's
        // other subscriptions.
        val listModeSubscription = prefs.catalogueAsList().asObservable()
            .subscribe { enabled ->
                isListMode = enabled
            }

        subscriptions.add(listModeSubscription)

        // Runs a search with the restored filters as soon as the state has been restored.
        search()
    }

    override fun onSaveState(state: Bundle) {
        state.putString("query", query)
        state.putString("selectedState", selectedState)
        state.putString("selectedGenre", selectedGenres.joinToString(","))
        super.onSaveState(state)
    }

    fun loadNextPage() {
        // When the pager reports no further pages, this call does nothing.
        if (!pager.hasNextPage) return

        // Removes the previous page request from the presenter's subscriptions before starting
        // another.
        pageSubscription?.let { subscriptions.remove(it) }
        // defer delays pager.requestNext until subscription time, so the page number is read when
        // the request actually starts.
        pageSubscription = subscribeTo(rx.Observable.defer { pager.requestNext() },
            IgnoreResultFunction, ErrorHandlerReference)
    }

    fun search(
        query: String = this.query,
        selectedState: String = this.selectedState,
        selectedGenres: MutableList<String> = this.selectedGenres
    ) {
        this.query = query
        this.selectedState = selectedState
        // With the default argument this is the same list object that GenreCheckListener edits.
        this.selectedGenres = selectedGenres
        // The sort order comes from the publish_order preference and defaults to 0, which
        // SearchPager treats as descending.
        pager = SearchPager(query, selectedState, selectedGenres.joinToString(","), prefs.prefs.getInt("publish_order", 0))

        val listModePref = prefs.catalogueAsList()

        // If there's an ongoing request, cancel it.
        resultsSubscription?.let { subscriptions.remove(it) }

        // Create a new subscription and start it.
        resultsSubscription = pager.results()
            .observeOn(Schedulers.io())
            .map(PairToMangasMapper(listModePref))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeReplay(
                ResultsConsumer,
                ErrorLogger
            )

        // The first page is requested only after the new results subscription is in place.
        loadNextPage()
    }
}
