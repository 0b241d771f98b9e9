package app.util

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.AttrRes

/**
 * The view helpers under the names the add-to-list sheet calls them by.
 */
object ViewUtils {
    fun dpToPx(dp: Int) = dp.dpToPx

    fun getResourceColor(context: Context, @AttrRes attr: Int) = context.themeColor(attr)

    fun frameLayoutParams(width: Int, height: Int, gravity: Int) = FrameLayout.LayoutParams(width, height, gravity)
}
