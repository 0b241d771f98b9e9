/*
 * Drives the registration form against a local server, with the email handed to the controller in
 * its arguments bundle. A successful registration shows a dialog; confirming it brings up the
 * login form prefilled with that email, and the new account can then sign in and reports the name
 * it registered with. A mismatched confirmation is answered with a toast, while an empty name is
 * refused by the form itself.
 */
package app.auth.login.register

import android.view.View
import androidx.core.os.bundleOf
import app.api.ApiClient
import app.login.LoginController
import com.cyvilix.client.R
import com.cyvilix.client.api.endpoint.AuthEndpoint
import org.junit.After
import org.junit.Assert.assertEquals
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
import testing.top
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class RegisterControllerTest {

    private val server = ApiServer.start(0).also { useServer(it); setDeviceId() }
    private val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()
    private val controller = activity.push(RegisterController(bundleOf("email" to "new.reader@example.test")))

    @After
    fun stopServer() = server.stop()

    /**
     * this.password names the binding's field, since inside with the bare name password is the
     * helper's own parameter.
     */
    private fun register(name: String, password: String, confirmation: String) = with(controller.binding) {
        fullName.setText(name)
        this.password.setText(password)
        passwordConfirm.setText(confirmation)
        actionRegister.performClick()
    }

    @Test
    fun registeringLeadsOnToTheLoginFormAndTheAccountSignsIn() {
        register("New Reader", "new-pass-1", "new-pass-1")

        waitUntil { activity.top is RegisterDialog<*> }
        latestDialog().clickOk()
        waitUntil { activity.top is LoginController }
        assertEquals("new.reader@example.test", (activity.top as LoginController).binding.username.text.toString())
        assertEquals(2, activity.router.backstackSize)
        // A real sign-in with the new credentials proves the account and its full name reached the
        // server.
        val signedIn = Injekt.get<ApiClient>().createService(AuthEndpoint::class.java)
            .login("new.reader@example.test", "new-pass-1", "CLIENT_ID", "CLIENT_SECRET", null).toBlocking().single()
        assertEquals("New Reader", signedIn.body()!!.response!!.data.user_full_name)
    }

    @Test
    fun theServersDetailIsShownAndEmptyFieldsAreRefusedOnTheForm() {
        register("New Reader", "new-pass-1", "other-pass")
        // The toast shows this literal text rather than a string resource, and the form stays
        // visible.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Passwords do not match" }
        assertEquals(View.VISIBLE, controller.binding.registerContent.visibility)

        register("", "new-pass-1", "new-pass-1")
        // An empty name is refused on the form itself: its container shows the required-field
        // error.
        assertEquals(activity.getString(R.string.error_field_required), controller.binding.fullNameContainer.error)
        assertTrue(activity.top is RegisterController)
    }
}
