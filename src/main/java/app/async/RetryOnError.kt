package app.async

import i0.a0.n
import i0.b0.a.h0_2
import i0.b0.a.j0_2
import java.util.concurrent.TimeUnit

// Delays the next attempt by the policy's retryStrategy (in milliseconds) while
// attempts remain; after maxAttempts the error is passed on.
class RetryOnError( val policy: RetryPolicy ) : n<Throwable?, i0.n<*>> {

    override fun a(o: Throwable?): i0.n<*> = o
        .let {
            // The counter lives on the policy, and nothing here resets it; with maxAttempts 3, the
            // fourth error is passed on.
            val attempt = ++policy.attemptCount
            when {
                attempt <= policy.maxAttempts -> i0.n.b(
                    j0_2(
                        policy.retryStrategy(attempt).toLong(), TimeUnit.MILLISECONDS, policy.scheduler
                    )
                )
                else -> i0.n.b(h0_2(it as Throwable))
            }
        }

}
