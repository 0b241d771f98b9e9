/*
 * Passes a container's response on as a one-item observable, with no cast or type check.
 */
package app.manga.source

import com.cyvilix.client.model.container.ContainerV2
import rx.Observable
import rx.functions.Func1

object ResponseMapper : Func1<ContainerV2<*>, Observable<*>> {

    override fun call(container: ContainerV2<*> ): Observable<*> = Observable.just(container.response)

}
