package app.util

import com.f2prateek.rx.preferences.Preference

/**
 * The stored value, or the default when none is stored.
 */
fun <T> Preference<T>.getOrDefault(): T = get() ?: defaultValue()!!

val <T> Preference<T>.nonNull: T
    get() = getOrDefault()

/**
 * The current value, read through the preference's observable.
 */
fun <T> Preference<T>.awaitFirst(): T = asObservable().toBlocking().first()

