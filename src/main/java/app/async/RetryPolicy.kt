package app.async

import i0.a0.n
import i0.q

class RetryPolicy(
    val maxAttempts: Int,
    val retryStrategy: (attempt: Int) -> Int,
    val scheduler: q
) : n<i0.n<out Throwable?>, i0.n<*>> {

    /**
     * Counts up across every use of this instance, and nothing here resets it.
     */
    var attemptCount: Int = 0

    override fun a( attempts: i0.n<out Throwable?> ): i0.n<*> = attempts.c(RetryOnError(this))

}
