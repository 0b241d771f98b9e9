/*
 * Exposes a MaterialDialog as a no-argument function that returns its floating background color
 * through getDialogColor.
 */
package app.dialog

import app.util.getDialogColor
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R

class DialogBackgroundColor(
	val dialog: MaterialDialog
) : () -> Int {
	override fun invoke(): Int = getDialogColor(dialog, attr = R.attr.colorBackgroundFloating)
}
