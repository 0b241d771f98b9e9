package com.cyvilix.client.ui.welcome

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.prefs.AppPreferences
import com.afollestad.materialdialogs.MaterialDialog
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * OK on the note: copies the note to the clipboard and marks it read, which hides its menu item.
 */
class CopyNoteListener(private val activity: Activity, private val note: String) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, note))
        Injekt.get<AppPreferences>().notificationNoteRead().set(false)
    }
}
