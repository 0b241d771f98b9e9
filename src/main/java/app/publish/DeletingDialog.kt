/*
 * Non-cancelable notice showing the deleting message. show always passes the tag
 * "deleting_dialog", so every instance shares that one tag.
 */
package app.publish

import android.app.Dialog
import android.os.Bundle
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.bluelinelabs.conductor.Router
import com.cyvilix.client.R

class DeletingDialog @JvmOverloads constructor(bundle: Bundle? = null) : BaseDialogFragment(bundle) {
    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialDialog(activity!!).apply {
            message(R.string.deleting)
            cancelable(false)
        }
    }

    override fun show(router: Router) {
        show(router, "deleting_dialog")
    }
}
