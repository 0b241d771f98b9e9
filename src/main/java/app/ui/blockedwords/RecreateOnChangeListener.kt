/*
 * Recreates the hosting activity on every change and returns true, so the new value is saved.
 */
package app.ui.blockedwords

import androidx.preference.Preference

class RecreateOnChangeListener(val fragment: MainSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        fragment.activity?.recreate()
        return true
    }
}
