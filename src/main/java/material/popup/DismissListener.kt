/*
 * Runs the given lambda each time the PopupWindow reports a dismiss.
 */
package material.popup

import android.widget.PopupWindow

class DismissListener(private val onDismissAction: () -> Unit) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        onDismissAction()
    }
}
