/*
 * Handles clicks on main settings preferences. Kinds 0 and 3 push the licenses and about screens
 * onto the fragment's router. Kind 1 shares a text string through a chooser, and kind 2 shows a
 * disclaimer dialog on that same router. Every handled kind returns true.
 */
package app.ui.blockedwords

import android.app.Activity
import android.content.Intent

import androidx.preference.Preference

import app.base.ui.BaseDialogFragment

import com.cyvilix.client.R

import util.ext.Extensions

class SettingsPreferenceHandler(private val kind: Int, private val owner: Any) :
    Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        when (kind) {
            0 -> {
                val settings = owner as MainSettingsFragment
                val licensesController = LicensesController()
                // Both screen pushes build their transaction with the same arguments, 0L and 1.
                settings.router.pushController(Extensions.toTransaction(licensesController, 0L, 1))
            }

            1 -> {
                val settings = owner as MainSettingsFragment
                val activity: Activity? = settings.activity
                // The activity is needed to read the share text. When it is null, nothing is
                // shared but the click is still reported as handled.
                if (activity != null) {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        activity.getString(R.string.text_share_app)
                    )
                    settings.startActivity(
                        Intent.createChooser(
                            intent,
                            "ComicApp"
                        )
                    )
                }
            }

            2 -> {
                val dialog: BaseDialogFragment = DisclaimerDialog()
                val router = (owner as MainSettingsFragment).router
                dialog.showDialog(router)
            }

            3 -> {
                val settings = owner as MainSettingsFragment
                val aboutSettings = AboutSettings()
                settings.router.pushController(Extensions.toTransaction(aboutSettings, 0L, 1))
            }

            else -> throw NullPointerException()
        }
        return true
    }
}
