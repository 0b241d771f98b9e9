/*
 * Base for Conductor screens that pairs a view binding with a Nucleus presenter kept by
 * PresenterLifecycleDelegate. View creation runs onCreateView, then createView, then inflateView,
 * and inflateView throws unless a subclass overrides one of them. The presenter comes from
 * onCreatePresenter. It takes the view on each attach and drops it on each detach. Subscriptions
 * made through subscribe or its three wrappers last until the view is destroyed.
 */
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

    /**
     * Reading it before a subclass assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    private val delegate = PresenterLifecycleDelegate(this)

    /**
     * Ends with the view.
     */
    private var untilDestroyView = CompositeSubscription()

    /**
     * The delegate creates the presenter through createPresenter when it is first needed.
     */
    val presenter: P
        get() = delegate.presenter

    /**
     * Conductor calls the three-argument override below, which forwards here.
     */
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View = createView(inflater, container)

    open fun createView(inflater: LayoutInflater, container: ViewGroup): View = inflateView(inflater, container)

    open fun inflateView(inflater: LayoutInflater, container: ViewGroup): View =
        throw IllegalStateException("no view")

    open fun onCreatePresenter(): P = throw IllegalStateException("no presenter")

    override fun createPresenter(): P = onCreatePresenter()

    open fun onEmptyList() {}

    open fun onViewCreated(view: View) {}

    /**
     * Called after onViewCreated, once the binding is set.
     */
    open fun onViewBound(view: View) {}

    /**
     * Called each time the view is attached, after the presenter has taken it.
     */
    open fun onAttachReady() {}

    open fun onBackPressed(): Boolean = false

    var viewBinding: VB
        get() = binding
        set(value) { binding = value }

    /**
     * The JvmName keeps this from clashing on the JVM with the setter of viewBinding; all three
     * write the same field.
     */
    @JvmName("bindView")
    fun setBinding(binding: VB) { this.binding = binding }

    open fun getTitle(): String? = null

    open fun onRefreshed() {}

    /**
     * savedViewState is not passed on to subclasses.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = onCreateView(inflater, container)
        onViewCreated(view)
        onViewBound(view)
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Gives this controller to the presenter as its view before the title is set and
        // onAttachReady runs.
        delegate.onResume(this)
        // The title changes only when getTitle returns non-null and the activity is an
        // AppCompatActivity with an action bar.
        getTitle()?.let { (activity as? AppCompatActivity)?.supportActionBar?.title = it }
        onAttachReady()
    }

    /**
     * The subclass sees back first; Conductor's default handling runs only when onBackPressed
     * returns false.
     */
    override fun handleBack(): Boolean = onBackPressed() || super.handleBack()

    override fun onDetach(view: View) {
        delegate.onDropView()
        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        // A CompositeSubscription can't be reused after unsubscribe, so a fresh one takes its
        // place for the next view.
        untilDestroyView.unsubscribe()
        untilDestroyView = CompositeSubscription()
        super.onDestroyView(view)
    }

    override fun onDestroy() {
        // The end counts as final only when the activity is not changing configurations; on a
        // rotation the presenter is kept.
        delegate.onDestroy(activity?.isChangingConfigurations != true)
        super.onDestroy()
    }

    /**
     * Subscribes until the view is destroyed.
     */
    fun <T> subscribe(observable: Observable<T>, onNext: (T) -> Unit): Subscription =
        observable.subscribe(onNext).also { untilDestroyView.add(it) }

    /**
     * These three make the same call under different names, and each subscription ends with the
     * view.
     */
    fun <T> Observable<T>.subscribeUntilDestroy(onNext: (T) -> Unit): Subscription = subscribe(this, onNext)

    fun <T> Observable<T>.bindClick(onNext: (T) -> Unit): Subscription = subscribe(this, onNext)

    fun <T> Observable<T>.subscribeWithController(onNext: (T) -> Unit): Subscription = subscribe(this, onNext)
}
