/*
 * Builds the about screen: a title, a row showing the app version as fixed text, and two tappable
 * rows. One opens a mail composer addressed to the listed address. The other opens a browser at
 * the listed site. The site row parses its own summary, so changing that text also changes the
 * address it opens.
 */
package app.ui.blockedwords

import android.content.Intent
import android.net.Uri
import androidx.preference.PreferenceScreen
import com.cyvilix.client.R

class AboutSettings : BaseSettingsFragment() {
    override fun buildPreferences(screen: PreferenceScreen): Any = with(screen) {

        title = context.getString(R.string.pref_category_about)

        preference {
            title = context.getString(R.string.version)
            summary = "2.0.8"
        }


        preference {

            title = "للتواصل معنا"
            summary ="contact@reader.example"

            setOnPreferenceClickListener {
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@reader.example")))
                true
            }
        }


        preference {
            title = "زر موقعنا"
            summary = "http://reader.example"
            setOnPreferenceClickListener {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(summary.toString())))
                true
            }
        }

    }

}
