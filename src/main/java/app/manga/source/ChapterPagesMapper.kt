/*
 * Unwraps a ContainerV2 response into a one-item observable of its page list.
 */
package app.manga.source

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.source.model.Page
import rx.Observable
import rx.functions.Func1

object ChapterPagesMapper : Func1<ContainerV2<*>, Observable<List<Page>>> {

    override fun call( container: ContainerV2<*>): Observable<List<Page>> {
        // A null response emits null, not an empty list.
        val response = container.response as DataV2<*>?
        return Observable.just(response?.data as List<Page>?)
    }

}
