package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import androidx.annotation.AttrRes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.utils.MDUtil

/**
 * The colour the context's theme gives the attribute (as [themeColor]).
 */
fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int = context.themeColor(attr)

fun Context.getDrawableFromAttr(@AttrRes attr: Int): Drawable? {
    val values = obtainStyledAttributes(intArrayOf(attr))
    val drawable = values.getDrawable(0)
    values.recycle()
    return drawable
}

/**
 * The colour the dialog's theme gives the attribute.
 */
fun getDialogColor(dialog: MaterialDialog, @AttrRes attr: Int): Int = MDUtil.resolveColor(dialog.windowContext, attr = attr)

fun getActionButton(dialog: MaterialDialog, which: WhichButton) = dialog.getActionButton(which)

/**
 * Whether the view shows; a button shows only with a text.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE && (this !is Button || text.isNotBlank())
