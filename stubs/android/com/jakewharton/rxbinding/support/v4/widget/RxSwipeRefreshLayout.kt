/*
 * Stand-in for RxBinding 1's support-v4 Kotlin extension, whose served build binds the old support
 * library's SwipeRefreshLayout: the same extension for AndroidX's.
 */
package com.jakewharton.rxbinding.support.v4.widget

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import rx.Observable
import rx.android.MainThreadSubscription

/**
 * Emits each refresh the user starts; unsubscribing removes the listener.
 */
fun SwipeRefreshLayout.refreshes(): Observable<Unit> = Observable.unsafeCreate { subscriber ->
    setOnRefreshListener { if (!subscriber.isUnsubscribed) subscriber.onNext(Unit) }
    subscriber.add(object : MainThreadSubscription() {
        override fun onUnsubscribe() = setOnRefreshListener(null)
    })
}
