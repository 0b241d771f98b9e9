/*
 * Applies the dark or light theme from AppPreferences before super.onCreate, so the views inflated
 * afterwards use it. It also holds the subclass's view binding and keeps the subscriptions made
 * through subscribeUntilDestroy until onDestroy.
 */
package app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.prefs.AppPreferences
import com.cyvilix.client.R
import rx.Observable
import rx.subscriptions.CompositeSubscription
import uy.kohesive.injekt.injectLazy

/**
 * An activity with a view binding, set once in onCreate, in the light or dark theme that the settings choose.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    private lateinit var viewBinding: VB

    private val untilDestroySubscriptions = CompositeSubscription()

    /**
     * binding and setBinding write the same lateinit field, so reading it before either has run
     * throws. The JvmName keeps this setter from clashing with setBinding on the JVM.
     */
    var binding: VB
        get() = viewBinding
        @JvmName("assignBinding") set(value) {
            viewBinding = value
        }

    val preferences: AppPreferences by injectLazy()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(if (preferences.isDarkTheme()) R.style.Theme_Tachiyomi_Dark else R.style.Theme_Tachiyomi)
        super.onCreate(savedInstanceState)
    }

    fun setBinding(binding: VB) {
        viewBinding = binding
    }

    fun <T> Observable<T>.subscribeUntilDestroy(onNext: (T) -> Unit) {
        untilDestroySubscriptions.add(subscribe(onNext))
    }

    override fun onDestroy() {
        // clear unsubscribes every held subscription and empties the set.
        untilDestroySubscriptions.clear()
        super.onDestroy()
    }
}
