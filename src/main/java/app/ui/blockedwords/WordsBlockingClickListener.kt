/*
 * Opens the blocked-words activity on click. It builds the intent from the constructor's
 * preference context, ignoring the clicked argument, and starts it from the fragment.
 */
package app.ui.blockedwords

import android.content.Intent
import androidx.preference.Preference
import com.cyvilix.client.ui.setting.WordsBlockingActivity

class WordsBlockingClickListener(val preference: Preference,private val fragment: MainSettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        val intent = Intent(this.preference.context!!, WordsBlockingActivity::class.java)
        fragment.startActivity(intent)
        return true
    }
}
