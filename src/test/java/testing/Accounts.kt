package testing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.snackbar.Snackbar
import org.robolectric.shadows.ShadowDialog

/** An empty screen under the one a test pushes, as the catalogue lies under the drawer's screens. */
class BlankController : Controller() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?) = View(container.context)
}

/** Pushes the controller over an empty screen, as the drawer pushes it, and gives it back. */
fun <T : Controller> ControllerHostActivity.push(controller: T): T {
    router.setRoot(RouterTransaction.with(BlankController()))
    router.pushController(RouterTransaction.with(controller))
    return controller
}

val ControllerHostActivity.top: Controller get() = router.backstack.last().controller

/** The dialog shown last, as the dialog controllers show it. */
fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

fun MaterialDialog.clickOk() = getActionButton(WhichButton.POSITIVE).performClick()

val Snackbar?.text: String?
    get() = this?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
