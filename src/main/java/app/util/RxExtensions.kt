package app.util

import rx.Subscription

fun Subscription?.isNullOrDisposed() = this == null || isUnsubscribed

/**
 * Whether the subscription is still running.
 */
val Subscription?.isActive get() = this != null && !isUnsubscribed
