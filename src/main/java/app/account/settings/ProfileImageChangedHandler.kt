/*
 * Handles the raw OkHttp response of a profile image upload: it hides the progress view and toasts
 * either success or a request error, and on success also reloads the user so the new data gets
 * bound.
 */
package app.account.settings

import android.view.View
import android.widget.Toast
import com.cyvilix.client.R

object ProfileImageChangedHandler : (ProfileController, okhttp3.Response) -> Unit {
    override fun invoke(view: ProfileController, response: okhttp3.Response) {
        if (response.isSuccessful) {
            // The progress view is hidden on success and on failure alike.
            view.binding.progress.visibility = View.GONE
            view.activity?.let { Toast.makeText(it, R.string.user_profile_image_changed, Toast.LENGTH_SHORT).show() }
            view.presenter.loadUser()
        } else {
            view.binding.progress.visibility = View.GONE
            view.activity?.let { Toast.makeText(it, R.string.text_request_error, Toast.LENGTH_SHORT).show() }
        }
    }
}
