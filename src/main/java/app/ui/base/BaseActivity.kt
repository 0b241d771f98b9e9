package app.ui.base

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.prefs.AppPreferences
import rx.Observable
import rx.subscriptions.CompositeSubscription
import uy.kohesive.injekt.injectLazy

/**
 * An activity with a view binding, set once in onCreate.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    private lateinit var viewBinding: VB

    private val untilDestroySubscriptions = CompositeSubscription()

    var binding: VB
        get() = viewBinding
        @JvmName("assignBinding") set(value) {
            viewBinding = value
        }

    val preferences: AppPreferences by injectLazy()

    fun setBinding(binding: VB) {
        viewBinding = binding
    }

    fun <T> Observable<T>.subscribeUntilDestroy(onNext: (T) -> Unit) {
        untilDestroySubscriptions.add(subscribe(onNext))
    }

    override fun onDestroy() {
        untilDestroySubscriptions.clear()
        super.onDestroy()
    }
}
