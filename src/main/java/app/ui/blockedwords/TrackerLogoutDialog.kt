/*
 * On confirm, logout launches in GlobalScope: it ends the tracker session on the IO dispatcher,
 * then back on the main thread stores an empty token and tells the target controller.
 */
package app.ui.blockedwords

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import app.base.ui.BaseDialogFragment
import app.prefs.AppPreferences
import com.afollestad.materialdialogs.MaterialDialog
import com.cyvilix.client.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The dialog for the linked tracker account: logging out ends the tracker session and forgets its token.
 */
class TrackerLogoutDialog(bundle: Bundle?) : BaseDialogFragment(bundle) {

    interface Listener {
        fun onTrackerUpdated(activity: Activity)
        fun onTrackerReset()
    }

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        return MaterialDialog(activity!!)
            .title(text = "Kunaiu")
            .message(R.string.tracker_logged_in)
            .positiveButton(R.string.action_logout) { logout() }
            .negativeButton(R.string.action_cancel)
    }

    private fun logout() {
        // Taken before launching; a target that isn't a Listener is simply not told.
        val listener = targetController as? Listener
        GlobalScope.launch(Dispatchers.Main) {
            // The token is cleared only after this returns; if it throws, the lines after it don't
            // run, so the stored token stays and no listener is called.
            withContext(Dispatchers.IO) { KunaiuLogout(KunaiuAccount()).logout() }
            Injekt.get<AppPreferences>().setSecondAppAuthWebToken("")
            listener?.onTrackerReset()
        }
    }
}
