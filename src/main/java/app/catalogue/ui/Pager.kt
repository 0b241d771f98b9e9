package app.catalogue.ui

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.source.model.SMangaImpl
import com.jakewharton.rxrelay.PublishRelay
import rx.Observable

/**
 * Loads a list page after page: requestNext fetches the current page, and each page with data is
 * handed on through results() with its number.
 */
abstract class Pager(var page: Int = 1) {

    /**
     * Whether another page may follow; cleared once a page comes back short.
     */
    var hasNextPage = true
        private set

    private val results = PublishRelay.create<Pair<Int, List<SMangaImpl>>>()

    fun results(): Observable<Pair<Int, List<SMangaImpl>>> = results.asObservable()

    abstract fun requestNext(): Observable<ContainerV2<DataV2<List<SMangaImpl>>>>

    fun onPageReceived(container: ContainerV2<DataV2<List<SMangaImpl>>>) {
        val mangas = container.response?.data.orEmpty()
        hasNextPage = mangas.size >= PAGE_SIZE
        results.call(Pair(page, mangas))
        page++
    }

    companion object {
        const val PAGE_SIZE = 30
    }
}
