package app.network

import okhttp3.Call
import okhttp3.Response
import rx.Observable
import rx.Subscriber
import rx.subscriptions.Subscriptions

/**
 * Runs the call when subscribed and emits its response; unsubscribing before the response came
 * cancels the call. The response's body is then the subscriber's to read, after the stream has ended.
 */
class RequestArbiter(private val call: Call) : Observable.OnSubscribe<Response> {
    override fun call(subscriber: Subscriber<in Response>) {
        var answered = false
        subscriber.add(Subscriptions.create { if (!answered) call.cancel() })
        try {
            val response = call.execute()
            answered = true
            if (!subscriber.isUnsubscribed) {
                subscriber.onNext(response)
                subscriber.onCompleted()
            }
        } catch (e: Exception) {
            if (!subscriber.isUnsubscribed) subscriber.onError(e)
        }
    }
}
