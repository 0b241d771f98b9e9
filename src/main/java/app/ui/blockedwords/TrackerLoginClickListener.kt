package app.ui.blockedwords

import androidx.preference.Preference
import com.cyvilix.client.util.openInBrowser
import app.util.toast
import com.cyvilix.client.R

class TrackerLoginClickListener(val fragment: MainSettingsFragment,private val ownerFragment: MainSettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        // Tracker login is offered only to users already signed in to the app.
        if (!fragment.preferences.isAuthenticated){
            fragment.activity?.toast(R.string.text_authentication_required)
        }else{
            // With no web token yet, login happens in the browser; otherwise the logout dialog
            // opens.
            if (fragment.preferences.kuaniuAuthWebToken.isNullOrEmpty()){
                ownerFragment.activity?.openInBrowser("https://kunaiu.com/k-login/?client_id=CLIENT_ID")
            }else{
                TrackerLogoutDialog(null).apply {
                    // The dialog reports back through this fragment's
                    // TrackerLogoutDialog.Listener.
                    targetController = fragment
                }.showDialog(fragment.router)
            }
        }
        return true
    }
}
