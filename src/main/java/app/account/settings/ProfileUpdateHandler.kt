/*
 * Handles a profile update response. The emailChanged flag, fixed at construction, picks the
 * success toast; on success the user is reloaded, on failure the controller shows its error.
 */
package app.account.settings

import android.widget.Toast
import com.cyvilix.client.R
import retrofit2.Response

class ProfileUpdateHandler(
    private val emailChanged: Boolean
) : (ProfileController, Response<*>) -> Unit {
    override fun invoke(view: ProfileController, response: Response<*>) {
        if (response.isSuccessful) {
            when (emailChanged) {
                true -> view.activity?.let { Toast.makeText(it, R.string.user_email_changed, Toast.LENGTH_SHORT).show() }
                else -> view.activity?.let { Toast.makeText(it, R.string.user_full_name_changed, Toast.LENGTH_SHORT).show() }
            }
            view.presenter.loadUser()
        } else {
            view.showError()
        }
    }
}
