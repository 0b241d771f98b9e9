/*
 * Fetches one page of a manga list from the IManga service, turning the pager's page number into
 * an offset. Results are observed on the main thread. Only pages with non-empty data are reported
 * to the pager through onPageReceived, while every result is still emitted to the subscriber.
 */
package app.catalogue.ui

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.source.model.SMangaImpl
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import app.api.mangaList

open class MangaPageLoader(val publishRequest: MangaListRequest) : Pager() {
    override fun requestNext(): Observable<ContainerV2<DataV2<List<SMangaImpl>>>> {
        // Pages are counted from 1. Page 1 gives offset 0, and page 3 gives 2 × PAGE_SIZE.
        val pageOffset: Int = (page - 1) * PAGE_SIZE

        // A service instance is created from the injected ApiClient on each request.
        return Injekt.get<ApiClient>().createService(IManga::class.java)
            .mangaList(publishRequest.listType, offset = pageOffset, argsJson = publishRequest.argsJson)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { result ->
                // Only pages that carry data are handed to the pager
                if (!result.response?.data.isNullOrEmpty()) {
                    onPageReceived(result)
                }
            }
    }
}
