/*
 * Handles a failed email check by logging the error, dismissing any open snackbar and showing a
 * long error toast.
 */
package app.auth.login

import android.widget.Toast
import com.cyvilix.client.R
import timber.log.Timber

class CheckEmailNetworkErrorHandler  : (AuthSelectionController, Throwable) -> Unit
{
    override fun invoke(view: AuthSelectionController, error: Throwable)
    {
        Timber.e(error)
        view.snackbar?.dismiss()
        // The toast appears only while the controller has an activity.
        view.activity?.let { Toast.makeText(it, R.string.text_request_error, Toast.LENGTH_LONG).show() }
    }
}
