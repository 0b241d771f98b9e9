package app.base.presenter

import android.os.Bundle
import nucleus.presenter.RxPresenter
import rx.Observable
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * A presenter whose subscriptions end with it, and whose results reach the view only while it is
 * attached.
 */
open class BasePresenter<V> : RxPresenter<V>() {

    val subscriptions = CompositeSubscription()

    val disposables: CompositeSubscription
        get() = subscriptions

    private var viewState: Bundle? = null

    private var viewStateRestored = false

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        viewState = savedState
        restoreState(savedState)
    }

    /**
     * Called once, when the view first attaches, with the state onSaveViewState kept, or null.
     */
    open fun onRestoreViewState(savedState: Bundle?) {}

    open fun onSaveViewState(outState: Bundle) {}

    override fun onTakeView(view: V) {
        super.onTakeView(view)
        if (!viewStateRestored) {
            viewStateRestored = true
            onRestoreViewState(viewState)
        }
    }

    /**
     * Called on creation with the state onSaveState kept, or null.
     */
    open fun restoreState(savedState: Bundle?) {}

    override fun onSave(state: Bundle) {
        super.onSave(state)
        onSaveState(state)
        saveState(state)
        onSaveViewState(state)
    }

    open fun onSaveState(state: Bundle) {}

    open fun saveState(state: Bundle) {}

    override fun onDestroy() {
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    /**
     * Ends the subscription, which is kept in [subscriptions].
     */
    override fun remove(subscription: Subscription) {
        subscriptions.remove(subscription)
        super.remove(subscription)
    }

    /**
     * Delivers the first result to the view once it is attached.
     */
    fun <T> Observable<T>.subscribeFirst(onNext: (V, T) -> Unit, onError: ((V, Throwable) -> Unit)? = null): Subscription =
        compose(deliverFirst<T>()).subscribe(split(onNext, onError)).also { subscriptions.add(it) }

    fun <T> Observable<T>.subscribeWith(onNext: (V, T) -> Unit, onError: ((V, Throwable) -> Unit)? = null): Subscription =
        subscribeFirst(onNext, onError)

    fun <T> subscribeTo(observable: Observable<T>, onNext: (V, T) -> Unit, onError: ((V, Throwable) -> Unit)? = null): Subscription =
        observable.subscribeFirst(onNext, onError)

    /**
     * Delivers every result to the view, replaying them to a view that attaches later.
     */
    fun <T> Observable<T>.subscribeReplay(onNext: (V, T) -> Unit, onError: ((V, Throwable) -> Unit)? = null): Subscription =
        compose(deliverReplay<T>()).subscribe(split(onNext, onError)).also { subscriptions.add(it) }

    @JvmName("subscribeFirstTo")
    fun <T> subscribeFirst(observable: Observable<T>, onNext: (V, T) -> Unit, onError: ((V, Throwable) -> Unit)? = null): Subscription =
        observable.subscribeFirst(onNext, onError)

    fun <T> subscribe(observable: Observable<T>, onNext: (V, T) -> Unit, onError: ((V, Throwable) -> Unit)? = null): Subscription =
        observable.subscribeFirst(onNext, onError)

    /**
     * Delivers the latest result to the view each time it attaches.
     */
    fun <T> restartableSubscribe(observable: Observable<T>, onNext: (V, T) -> Unit, onError: ((V, Throwable) -> Unit)? = null): Subscription =
        observable.compose(deliverLatestCache<T>()).subscribe(split(onNext, onError)).also { subscriptions.add(it) }
    fun <T> subscribeResults(observable: Observable<T>, onNext: (V, T) -> Unit, onError: ((V, Throwable) -> Unit)? = null): Subscription =
        observable.subscribeReplay(onNext, onError)
}
