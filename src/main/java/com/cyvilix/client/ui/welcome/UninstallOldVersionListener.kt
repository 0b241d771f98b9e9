package com.cyvilix.client.ui.welcome

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Asks the system to uninstall the old package; the activity gets the result under request code 1412.
 */
class UninstallOldVersionListener(
    private val activity: Activity,
    message: String,
    private val packageName: String
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val intent = Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:$packageName"))
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
        activity.startActivityForResult(intent, 1412)
    }
}
