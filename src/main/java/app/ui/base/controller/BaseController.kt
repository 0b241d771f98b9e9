package app.ui.base.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.base.presenter.BasePresenter
import com.bluelinelabs.conductor.Controller
import nucleus.factory.PresenterFactory
import nucleus.view.PresenterLifecycleDelegate
import rx.Observable
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * A Conductor screen with a view binding and a presenter that lives as long as the screen, and
 * sets the activity's title while it is shown.
 */
abstract class BaseController<VB : ViewBinding, P : BasePresenter<*>>(bundle: Bundle? = null) :
    Controller(bundle), PresenterFactory<P> {

    lateinit var binding: VB

    private val delegate = PresenterLifecycleDelegate(this)

    /**
     * Ends with the view.
     */
    private var untilDestroyView = CompositeSubscription()

    val presenter: P
        get() = delegate.presenter

    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View

    open fun onViewCreated(view: View) {}

    open fun getTitle(): String? = null

    open fun onRefreshed() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = onCreateView(inflater, container)
        onViewCreated(view)
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        delegate.onResume(this)
        getTitle()?.let { (activity as? AppCompatActivity)?.supportActionBar?.title = it }
    }

    override fun onDetach(view: View) {
        delegate.onDropView()
        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        untilDestroyView.unsubscribe()
        untilDestroyView = CompositeSubscription()
        super.onDestroyView(view)
    }

    override fun onDestroy() {
        delegate.onDestroy(activity?.isChangingConfigurations != true)
        super.onDestroy()
    }

    /**
     * Subscribes until the view is destroyed.
     */
    fun <T> subscribe(observable: Observable<T>, onNext: (T) -> Unit): Subscription =
        observable.subscribe(onNext).also { untilDestroyView.add(it) }

    fun <T> Observable<T>.subscribeUntilDestroy(onNext: (T) -> Unit): Subscription = subscribe(this, onNext)

    fun <T> Observable<T>.subscribeWithController(onNext: (T) -> Unit): Subscription = subscribe(this, onNext)
}
