/*
 * Checks that one RetryPolicy, used as a retryWhen handler, keeps no spent count between
 * subscriptions: with a limit of 2, a source that always fails is tried three times before giving
 * up, and the same policy then still retries another source's first failure so that it yields ok.
 */
package app.async

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable
import rx.schedulers.Schedulers
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RetryPolicyTest {

    @Test
    fun aLaterFailureIsRetriedAfterAnEarlierOneRanOutOfAttempts() {
        val policy = RetryPolicy(2, { 0 }, Schedulers.immediate())
        var tries = 0
        val down = Observable.defer { tries++; Observable.error<String>(IOException("down")) }
        down.retryWhen(policy).onErrorReturn { "failed" }.toBlocking().single()
        assertEquals(3, tries)

        var calls = 0
        val flaky = Observable.defer {
            if (calls++ == 0) Observable.error<String>(IOException("blip")) else Observable.just("ok")
        }
        assertEquals("ok", flaky.retryWhen(policy).onErrorReturn { "failed" }.toBlocking().single())
    }
}
