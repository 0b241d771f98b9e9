/*
 * Drives the sign-in choice screen against a local server: a submitted email leads to the login
 * form or to registration, and the social buttons start provider activities whose outcome the test
 * sets through system properties. Each test instance starts the server, points the app at it, sets
 * a device id and pushes the controller before the test body runs. The properties are socialauth,
 * the provider, then token, secret or cancel, for two providers, and stop clears all six so a
 * setting cannot reach the next test.
 */
package app.auth.login

import android.app.Activity
import android.view.View
import app.auth.login.register.RegisterController
import app.login.LoginController
import app.prefs.AppPreferences
import com.afollestad.materialdialogs.input.getInputField
import com.cyvilix.client.R
import io.wax911.support.facebook.FacebookAuthActivity
import io.wax911.support.twitter.TwitterAuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
class AuthSelectionControllerTest {

    private val server = ApiServer.start(0).also { useServer(it); setDeviceId() }
    private val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()
    private val controller = activity.push(AuthSelectionController())
    private val prefs = Injekt.get<AppPreferences>()

    @After
    fun stop() {
        listOf("facebook", "twitter").forEach { p -> listOf("token", "secret", "cancel").forEach { System.clearProperty("socialauth.$p.$it") } }
        server.stop()
    }

    /**
     * Opens the email dialog, types the address and confirms; the check runs asynchronously, so
     * callers wait for its outcome.
     */
    private fun submitEmail(email: String) {
        controller.binding.actionUseEmail.performClick()
        waitUntil { activity.top is EmailDialog<*> }
        latestDialog().apply { getInputField().setText(email) }.clickOk()
    }

    @Test
    fun aKnownEmailOpensTheLoginFormWithIt() {
        submitEmail("reader@example.test")
        waitUntil { activity.top is LoginController }
        // The login form arrives prefilled with the checked address.
        assertEquals("reader@example.test", (activity.top as LoginController).binding.username.text.toString())
    }

    @Test
    fun anUnknownEmailOpensRegistration() {
        submitEmail("someone.new@example.test")
        waitUntil { activity.top is RegisterController }
        assertEquals("someone.new@example.test", (activity.top as RegisterController).binding.email.text.toString())
    }

    @Test
    fun aMalformedEmailShowsTheSnackbarAndANetworkErrorTheToast() {
        submitEmail("not-an-email")
        // A malformed address is refused on the screen itself: snackbar text and no navigation.
        waitUntil { controller.snackbar.text == activity.getString(R.string.not_valid_email) }
        assertTrue(activity.top is AuthSelectionController)

        // With the server down, a well-formed address fails with the request-error toast and the
        // screen stays on top.
        server.stop()
        submitEmail("reader@example.test")
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.text_request_error) }
        assertTrue(activity.top is AuthSelectionController)
    }

    /** The provider's activity that the button started, run to its end. */
    private fun runSignIn(activityClass: Class<out Activity>) {
        // Robolectric records started intents instead of launching them; the test checks the
        // target class, then builds and creates that activity from the same intent so its sign-in
        // runs.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(activityClass.name, started.component!!.className)
        Robolectric.buildActivity(activityClass, started).create()
    }

    @Test
    fun aSocialSignInWithATokenEndsSignedIn() {
        System.setProperty("socialauth.facebook.token", "facebook-token-1")
        controller.binding.facebookLoginFab.performClick()
        runSignIn(FacebookAuthActivity::class.java)

        // A finished sign-in leaves a single screen on the backstack.
        waitUntil { activity.router.backstackSize == 1 }
        assertTrue(prefs.isAuthenticated && prefs.isAuthenticatedBySocial)
        assertEquals("LOGIN_WITH_FACEBOOK", prefs.authenticatedProvider)
        assertTrue(prefs.userPref().get()!!.username.endsWith("@social.example.test"))
        assertTrue(prefs.getWebToken()!!.access_token.isNotEmpty())
    }

    @Test
    fun aSocialSignInWithNoTokenEndsSignedOutAndACancelShowsItsToast() {
        // No token property is set, so the provider ends without a token: the request-error toast
        // shows and the session stays signed out.
        controller.binding.twitterLoginFab.performClick()
        runSignIn(TwitterAuthActivity::class.java)
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.text_request_error) }
        assertFalse(prefs.isAuthenticated)
        assertNull(prefs.authenticatedProvider)
        assertTrue(activity.top is AuthSelectionController)

        // With cancel set, the provider reports a cancellation, which has its own toast and brings
        // the content back into view.
        System.setProperty("socialauth.twitter.cancel", "true")
        controller.binding.twitterLoginFab.performClick()
        runSignIn(TwitterAuthActivity::class.java)
        assertEquals(activity.getString(R.string.text_request_cancelled), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, controller.binding.content.visibility)
    }
}
