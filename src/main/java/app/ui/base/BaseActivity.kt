package app.ui.base

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.prefs.AppPreferences
import uy.kohesive.injekt.injectLazy

/**
 * An activity with a view binding, set once in onCreate.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    private lateinit var viewBinding: VB

    val binding: VB
        get() = viewBinding

    val preferences: AppPreferences by injectLazy()

    fun setBinding(binding: VB) {
        viewBinding = binding
    }
}
