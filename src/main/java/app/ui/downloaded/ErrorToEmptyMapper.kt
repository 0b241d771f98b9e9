package app.ui.downloaded

import rx.Observable
import rx.functions.Func1

object ErrorToEmptyMapper : Func1<Throwable, Observable<Any?>> {

    /**
     * The throwable is ignored: every error maps to an empty observable.
     */
    override fun call(e: Throwable): Observable<Any?> {
        return Observable.empty()
    }

}
