package app.dialog

import app.util.getDialogColor

class DialogBackgroundColor(
	val dialog: AppDialog
) : () -> Int {
	/**
	 * The color is looked up on every invoke, not stored once.
	 */
	override fun invoke(): Int = getDialogColor(dialog, attr = DialogAttrs.colorBackgroundFloating)
}
