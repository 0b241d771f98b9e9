/*
 * Handles two settings clicks: kind 0 opens a fixed web address in a browser using the
 * preference's own context, and kind 1 opens an email chooser addressed to a fixed contact.
 */
package app.ui.blockedwords

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.preference.Preference

import util.ext.Extensions

class SettingsLinkHandler(private val kind: Int, private val owner: Any) :
    Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        when (kind) {
            0 -> {
                val context: Context = (owner as Preference).context
                Extensions.openInBrowser(context, "http://comicapp.example")
            }

            1 -> {
                val aboutSettings = owner as AboutSettings
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    // A mailto: URI with no address, used with ACTION_SENDTO, aims the intent at
                    // email apps; the recipient is passed through EXTRA_EMAIL instead.
                    data = Uri.parse("mailto:")
                    putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf("contact@comicapp.example")
                    )
                }
                aboutSettings.startActivity(
                    Intent.createChooser(
                        intent,
                        "ComicApp"
                    )
                )
            }

            else -> throw NullPointerException()
        }
        // The click is reported as consumed for both handled kinds.
        return true
    }
}
