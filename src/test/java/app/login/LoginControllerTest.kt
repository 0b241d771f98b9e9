/*
 * Pushes LoginController onto a host activity's router with an email argument and drives it
 * against a local ApiServer. The server and the device id are set up before the activity is built.
 * The tests check what a successful sign-in leaves in AppPreferences, the message for each kind of
 * refusal, the network-error toast, and the forgot-password dialog flow.
 */
package app.login

import android.view.View
import androidx.core.os.bundleOf
import app.auth.login.EmailDialog
import app.prefs.AppPreferences
import com.afollestad.materialdialogs.input.getInputField
import com.cyvilix.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.ControllerHostActivity
import testing.clickOk
import testing.latestDialog
import testing.push
import testing.setDeviceId
import testing.text
import testing.top
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class LoginControllerTest {

    /**
     * useServer and setDeviceId run in this initializer so both are in place before the activity
     * and any request exist.
     */
    private val server = ApiServer.start(0).also { useServer(it); setDeviceId() }
    private val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()
    private val prefs = Injekt.get<AppPreferences>()

    @After
    fun stopServer() = server.stop()

    /** The form as the email check opens it, signed in with the password. */
    private fun signIn(email: String, password: String): LoginController {
        // The email argument prefills the username field, so only the password is typed in.
        val controller = activity.push(LoginController(bundleOf("email" to email)))
        assertEquals(email, controller.binding.username.text.toString())
        controller.binding.password.setText(password)
        controller.binding.actionSignIn.performClick()
        return controller
    }

    @Test
    fun signingInSavesTheUserAndTokenAndCloses() {
        signIn("reader@example.test", "reader-pass")

        // The backstack drops back to 1, so the pushed form has been popped.
        waitUntil { activity.router.backstackSize == 1 }
        assertTrue(prefs.isAuthenticated)
        assertFalse(prefs.isAuthenticatedBySocial)
        assertEquals("Seed Reader", prefs.userPref().get()!!.user_full_name)
        assertTrue(prefs.getWebToken()!!.expiry_time > System.currentTimeMillis())
    }

    @Test
    fun eachRefusalShowsItsMessage() {
        // Each triple holds an email, a password and the message expected for it. Every iteration
        // pushes a fresh form.
        for ((email, password, message) in listOf(
            Triple("reader@example.test", "wrong-pass", R.string.text_request_login_failed_invalid_credentials),
            Triple("inactive@example.test", "inactive-pass", R.string.text_request_login_failed_inactive_account),
            Triple("unverified@example.test", "unverified-pass", R.string.text_request_login_failed_assure_verification),
            Triple("reader@example.test", "", R.string.text_request_error),
        )) {
            val controller = signIn(email, password)
            if (password.isEmpty()) {
                // An empty field is refused on the form, before any request.
                assertEquals(activity.getString(R.string.error_field_required), controller.binding.passwordContainer.error)
                continue
            }
            // A refusal shows in the snackbar, the form stays visible and no sign-in state is
            // saved.
            waitUntil { controller.snackbar.text == activity.getString(message) }
            assertEquals(View.VISIBLE, controller.binding.loginContent.visibility)
            assertFalse(prefs.isAuthenticated)
        }
    }

    @Test
    fun aNetworkErrorShowsItsMessage() {
        // Stopping the server makes the request fail. This failure shows as a toast rather than
        // the snackbar the refusals use.
        server.stop()
        val controller = signIn("reader@example.test", "reader-pass")
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.text_request_error) }
        assertEquals(View.VISIBLE, controller.binding.loginContent.visibility)
    }

    @Test
    fun forgotPasswordSendsTheAddressAndShowsTheOutcome() {
        val controller = activity.push(LoginController(bundleOf("email" to "reader@example.test")))
        // The dialog opens prefilled with the form's email, and OK sends it. An address the server
        // doesn't know brings up text_request_error instead of the success text.
        controller.binding.actionForgotPassword.performClick()
        waitUntil { activity.top is EmailDialog<*> }
        assertEquals("reader@example.test", latestDialog().getInputField().text.toString())
        latestDialog().clickOk()
        waitUntil { controller.snackbar.text == activity.getString(R.string.text_request_email_success) }

        controller.binding.actionForgotPassword.performClick()
        waitUntil { activity.top is EmailDialog<*> }
        latestDialog().apply { getInputField().setText("nobody@example.test") }.clickOk()
        waitUntil { controller.snackbar.text == activity.getString(R.string.text_request_error) }
    }
}
