/*
 * Requests one page of filtered manga results per call, building the filter from the query,
 * status, comma-joined genre ids and sort order fixed at construction. Each request reads the
 * current page from Pager, runs on the io scheduler, is observed on the main thread and hands the
 * received container to onPageReceived before subscribers see it.
 */
package app.search.ui

import app.api.ApiClient
import app.api.mangaList
import app.catalogue.ui.Pager
import com.github.salomonbrys.kotson.jsonObject
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.source.model.SMangaImpl
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uy.kohesive.injekt.Injekt

class SearchPager(private val query: String, private val selectedState: String,
                  private val selectedGenre: String,
                  private val orderType: Int): Pager() {

    override fun requestNext(): Observable<ContainerV2<DataV2<List<SMangaImpl>>>> {
        val currentPage = page
        val api = (Injekt.getInstance<Any>(ApiServiceToken().type) as ApiClient).createService(IManga::class.java)
        // An orderType of 0 sorts by manga_id descending; any other value sorts ascending.
        val type = if(orderType == 0) "DESC" else "ASC"

        // The offset is (page - 1) * PAGE_SIZE, so page 1 starts at 0 and page 3 starts at 2 *
        // PAGE_SIZE.
        val observable = api.mangaList(
            "filter",
            offset = (currentPage - 1) * PAGE_SIZE,
            argsJson = jsonObject(
                "manga_name" to query,
                "sort_by_direction" to type,
                "sort_by" to "manga_id",
                "manga_status" to selectedState,
                "genre_include_ids" to selectedGenre
            ).toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { container -> onPageReceived(container) }

        return observable
    }
}
