package app.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/**
 * Shows the drawable tinted with the given colour.
 */
fun ImageView.setImageTint(@DrawableRes drawable: Int, tint: Int) {
    val icon = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawable)!!.mutate())
    DrawableCompat.setTint(icon, tint)
    setImageDrawable(icon)
}

/**
 * The colour the theme gives the attribute.
 */
fun Context.themeColor(@AttrRes attr: Int): Int {
    val values = obtainStyledAttributes(intArrayOf(attr))
    val color = values.getColor(0, 0)
    values.recycle()
    return color
}

fun Context.toast(text: String?, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text.orEmpty(), duration).show()
}

fun Context.toast(@StringRes resource: Int, duration: Int = Toast.LENGTH_SHORT) = toast(getString(resource), duration)

/**
 * The view's centre in its parent's coordinates.
 */
fun View.getRelativeCenter() = Point((left + right) / 2, (top + bottom) / 2)

fun Activity.hideKeyboard() {
    val view = currentFocus ?: View(this)
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
