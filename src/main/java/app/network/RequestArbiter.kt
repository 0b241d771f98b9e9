package app.network

import okhttp3.Call
import okhttp3.Response
import rx.Observable
import rx.Subscriber
import rx.subscriptions.Subscriptions

/**
 * Runs the call when subscribed and emits its response; unsubscribing cancels the call.
 */
class RequestArbiter(private val call: Call) : Observable.OnSubscribe<Response> {
    override fun call(subscriber: Subscriber<in Response>) {
        subscriber.add(Subscriptions.create { call.cancel() })
        try {
            val response = call.execute()
            if (!subscriber.isUnsubscribed) {
                subscriber.onNext(response)
                subscriber.onCompleted()
            }
        } catch (e: Exception) {
            if (!subscriber.isUnsubscribed) subscriber.onError(e)
        }
    }
}
