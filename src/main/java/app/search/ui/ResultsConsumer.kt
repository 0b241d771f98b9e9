package app.search.ui

import android.view.View
import app.catalogue.ui.CatalogueMangaItem
import app.adapter.ProgressItem
import com.cyvilix.client.ui.search.SearchActivity
import com.cyvilix.client.ui.search.ViewState

object ResultsConsumer:
    Function2<SearchActivity, Pair<Int, List<CatalogueMangaItem>>, Unit>{

    override fun invoke(
        activity: SearchActivity,
        res: Pair<Int, List<CatalogueMangaItem>>
    ) {
        val page = res.first
        val mangas = res.second

        // NORMAL while results are shown; set to END below when the adapter ends up empty.
        activity.searchState = ViewState.NORMAL

        // Without an adapter, nothing is updated, not even the loading indicators.
        activity.adapter?.let { adapter ->
            // Hide loading and error indicators
            with(activity.binding) {
                errorView.visibility = View.GONE
                progress.visibility = View.GONE
                swipeRefresh.isRefreshing = false
            }

            // Add list
            if (page == 1) {
                // Page 1 resets the adapter and pager config before adding items; later pages only
                // append.
                adapter.clear()
                activity.progressItem = ProgressItem()
                adapter.setEndlessTargetCount(0)
                adapter.setEndlessScrollListener(activity, activity.progressItem!!)
            }
            adapter.onLoadMoreComplete(mangas)

            // Show the empty message when there are no results
            if (adapter.itemCount > 0) activity.binding.emptyMessage.visibility = View.GONE
            else {
                activity.searchState = ViewState.END
                activity.binding.emptyMessage.visibility = View.VISIBLE
            }
        }
    }
}
