package app.async

import rx.Observable
import rx.Scheduler
import rx.functions.Func1

class RetryPolicy(
    val maxAttempts: Int,
    val retryStrategy: (attempt: Int) -> Int,
    val scheduler: Scheduler
) : Func1<Observable<out Throwable?>, Observable<*>> {

    /**
     * Counts the errors of the latest subscription; RetryOnError resets it for each one.
     */
    var attemptCount: Int = 0

    override fun call( attempts: Observable<out Throwable?> ): Observable<*> = attempts.flatMap(RetryOnError(this))

}
