package app.base.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler

/**
 * A dialog shown by a controller on the router, so that it is kept and dismissed with the screens.
 */
abstract class BaseDialogFragment(bundle: Bundle? = null) : Controller(bundle) {

    private var dialog: Dialog? = null

    abstract fun createDialog(savedInstanceState: Bundle?): Dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        dialog = createDialog(savedViewState).apply {
            ownerActivity = activity
            setOnDismissListener { router.popController(this@BaseDialogFragment) }
            show()
        }
        // The dialog has its own window; the router gets an empty view.
        return View(activity)
    }

    override fun onDestroyView(view: View) {
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
        super.onDestroyView(view)
    }

    open fun show(router: Router) = show(router, null)

    fun show(router: Router, tag: String?) {
        router.pushController(RouterTransaction.with(this).tag(tag)
            .pushChangeHandler(SimpleSwapChangeHandler(false))
            .popChangeHandler(SimpleSwapChangeHandler(false)))
    }
}
