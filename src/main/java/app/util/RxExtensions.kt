package app.util

import rx.Subscription

fun Subscription?.isNullOrDisposed() = this == null || isUnsubscribed
