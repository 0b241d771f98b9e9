/*
 * Implements the material-dialogs DialogBehavior that builds and shows each dialog. It picks the
 * light or dark theme, inflates the base layout and casts it to DialogLayout, paints a rounded
 * GradientDrawable background, and sizes the window to the screen minus margins. After the dialog
 * is shown, it posts a focus request to one visible action button. The object holds no state, so a
 * single instance serves every dialog.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.internal.main.DialogLayout
import app.util.getActionButton
import app.util.isVisible
import com.afollestad.materialdialogs.R

object DialogStyler : DialogBehavior {
	override fun getThemeRes(dark: Boolean): Int {
		return if (dark) {
			R.style.MD_Dark
		} else {
			R.style.MD_Light
		}
	}

	/**
	 * Nothing needs preparing before show; all setup happens in createView and the later
	 * callbacks.
	 */
	override fun onPreShow(dialog: MaterialDialog) {
	}

	/**
	 * Requests focus on the given action button; [which] selects the branch (0 or 1).
	 */
	class FocusRunnable(
		val which: Int,
		val target: Any?
	) : Runnable {
		override fun run() {
			when (which) {
				0 -> {
					(target as DialogActionButton).requestFocus()
				}
				1 -> {
					(target as DialogActionButton).requestFocus()
				}
				else -> {
					// Any which value other than 0 or 1 throws.
					throw NullPointerException()
				}
			}
		}
	}

	override fun onPostShow(dialog: MaterialDialog) {
		// The negative button wins focus whenever it is visible. The positive button is tried only
		// when the negative one is hidden, and neither gets focus when both are hidden.
		val negative = getActionButton(dialog, WhichButton.NEGATIVE)
		if (negative.isVisible()) {
			// Posting defers the focus request until the button's message queue runs it, after the
			// current show pass.
			negative.post(FocusRunnable(0, negative))
			return
		}
		val positive = getActionButton(dialog, WhichButton.POSITIVE)
		if (positive.isVisible()) {
			positive.post(FocusRunnable(1, positive))
		}
	}

	@SuppressLint("InflateParams")
	override fun createView(
		creatingContext: Context,
		dialogWindow: Window,
		layoutInflater: LayoutInflater,
		dialog: MaterialDialog
	): ViewGroup {
		// Inflating with a null root and attachToRoot false returns the layout's own root, which
		// getDialogLayout later casts to DialogLayout.
		return layoutInflater.inflate(R.layout.md_dialog_base, null as ViewGroup?, false) as ViewGroup
	}

	override fun onDismiss(): Boolean {
		return false
	}

	override fun setBackgroundColor(
		dialogView: DialogLayout,
		backgroundColor: Int,
		radiusDp: Float
	) {
		val draw = GradientDrawable()
		draw.cornerRadius = radiusDp
		draw.setColor(backgroundColor)
		dialogView.background = draw
	}

	override fun getDialogLayout(view: ViewGroup): DialogLayout {
		return view as DialogLayout
	}

	/**
	 * Limits the dialog to the screen minus margins; a max width of 0 leaves the window untouched.
	 */
	override fun setWindowConstraints(
		context: Context,
		window: Window,
		view: DialogLayout,
		maxWidth: Int?
	) {
		// Only an explicit 0 skips sizing; a null maxWidth falls through to the library's default
		// max-width dimension.
		if (maxWidth == 0) {
			return
		}
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
		// When the window has no manager, the method returns here, after the soft-input mode is
		// already set.
		val wm = window.windowManager ?: return
		val res = context.resources
		val point = Point()
		wm.defaultDisplay.getSize(point)
		val (screenWidth, screenHeight) = Pair(point.x, point.y)
		// With a 1920px-tall screen and a 24px vertical margin, maxHeight is 1920 - 48 = 1872.
		view.maxHeight = screenHeight - (2 * res.getDimensionPixelSize(R.dimen.md_dialog_vertical_margin))
		val lp = WindowManager.LayoutParams()
		// Copying the current attributes keeps every other window setting; only the width is
		// changed before they are written back.
		lp.copyFrom(window.attributes)
		val marginAdjustedWidth = screenWidth - (2 * res.getDimensionPixelSize(R.dimen.md_dialog_horizontal_margin))
		// On a 1080px-wide screen with a 32px horizontal margin, the width is 1016. With a max
		// width of 560, the result is min(1016, 560) = 560.
		lp.width = minOf(marginAdjustedWidth, maxWidth ?: res.getDimensionPixelSize(R.dimen.md_dialog_max_width))
		window.attributes = lp
	}
}
