package app.async

import rx.Observable
import rx.functions.Func1
import java.util.concurrent.TimeUnit

// Delays the next attempt by the policy's retryStrategy (in milliseconds) while
// attempts remain; after maxAttempts the error is passed on.
class RetryOnError( val policy: RetryPolicy ) : Func1<Throwable?, Observable<*>> {

    init {
        // Each subscription through the policy makes a new instance and counts its errors from 0.
        policy.attemptCount = 0
    }

    override fun call(o: Throwable?): Observable<*> = o
        .let {
            // The counter lives on the policy, reset per subscription; with maxAttempts 3, the
            // fourth error is passed on.
            val attempt = ++policy.attemptCount
            when {
                attempt <= policy.maxAttempts -> Observable.timer(
                        policy.retryStrategy(attempt).toLong(), TimeUnit.MILLISECONDS, policy.scheduler
                )
                else -> Observable.error<Any>(it as Throwable)
            }
        }

}
