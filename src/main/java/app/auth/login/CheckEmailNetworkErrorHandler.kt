package app.auth.login

import android.widget.Toast
import com.cyvilix.client.R

class CheckEmailNetworkErrorHandler  : (AuthSelectionController, Throwable) -> Unit
{
    override fun invoke(view: AuthSelectionController, error: Throwable)
    {
        j0.a.a.a(error)
        view.snackbar?.dismiss()
        // The toast is skipped when the controller has no activity.
        view.activity?.let { Toast.makeText(it, R.string.text_request_error, Toast.LENGTH_LONG).show() }
    }
}
