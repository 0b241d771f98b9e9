/*
 * Fetches one page of the manga list for the pager's current page, using the request's list type
 * and JSON arguments. The call runs on the IO scheduler, and results arrive on the main thread.
 * Each response goes through onPageReceived before subscribers receive it.
 */
package app.publish

import app.api.ApiClient
import app.catalogue.ui.MangaListRequest
import app.catalogue.ui.Pager
import app.api.mangaList
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.source.model.SMangaImpl
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class PublishPageLoader(
        val publishRequest: MangaListRequest
) : Pager() {

    override fun requestNext(): Observable<ContainerV2<DataV2<List<SMangaImpl>>>> {
        // The API service is resolved from Injekt on every call. The page number is 1-based, so
        // page 3 gives offset 60, covering items 60 to 89.
        return Injekt.get<ApiClient>().createService(IManga::class.java)
                .mangaList(
                        publishRequest.listType,
                        // Offset of the first item of the page, 30 items per page
                        offset = (page - 1) * 30,
                        argsJson = publishRequest.argsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { onPageReceived(it) }
    }

}
