/*
 * Builds a MaterialDialog with a title, a message and an OK button that just closes it;
 * createDialog needs the fragment attached, since activity!! throws otherwise.
 */
package com.cyvilix.client.ui.welcome

import android.app.Dialog
import android.os.Bundle
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.cyvilix.client.R

/**
 * Greets the user once after an upgrade.
 */
class WelcomeDialogFragment(bundle: Bundle? = null) : BaseDialogFragment(bundle) {

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialDialog(activity!!)
            .title(R.string.welcome_title)
            .message(R.string.welcome_message)
            .positiveButton(R.string.action_ok)
    }
}
