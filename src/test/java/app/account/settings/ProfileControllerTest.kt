/*
 * Drives the profile screen in Robolectric against a local API server, checking what it shows and
 * what it leaves in the preferences and on the server. JUnit builds a fresh instance per test, so
 * the field initializers start a server, point the app at it, set a device id and sign in before
 * each test body. Tests push the controller onto a host activity, poll with waitUntil for its
 * asynchronous loads, dialogs and toasts, then read the binding, the preferences or the server's
 * answers.
 */
package app.account.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.api.ApiClient
import app.catalogue.ui.CatalogueController
import app.prefs.AppPreferences
import app.publish.logIn
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.getInputField
import com.cyvilix.client.R
import com.cyvilix.client.api.endpoint.AuthEndpoint
import com.cyvilix.client.api.endpoint.UserEndpoint
import com.cyvilix.client.model.oauth.WebToken
import com.facebook.AccessToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileControllerTest {

    /**
     * Port 0 lets the system pick a free port; fields initialize in order, so the app points at
     * this server and holds a signed-in session before the activity is built.
     */
    private val server = ApiServer.start(0).also { useServer(it); setDeviceId(); logIn() }
    private val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()
    private val prefs = Injekt.get<AppPreferences>()

    @After
    fun stopServer() = server.stop()

    private fun users() = Injekt.get<ApiClient>().createService(UserEndpoint::class.java)

    /**
     * Visible profileContent is taken as the sign that the profile load has finished, so callers
     * can read the binding and press its buttons.
     */
    private fun open(): ProfileController {
        val controller = activity.push(ProfileController())
        waitUntil { controller.binding.profileContent.visibility == View.VISIBLE }
        return controller
    }

    /**
     * Polls until the latest toast reads the given string resource; an earlier toast with other
     * text, or none, keeps it waiting.
     */
    private fun toast(message: Int) = waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(message) }

    @Test
    fun theProfileShowsTheUserAndTheChartOfTheLists() {
        // An expired access token is refreshed on the way.
        val expired = prefs.getWebToken()!!.access_token
        // Every access token the server issued now counts as expired, so the first profile request
        // must go through a token refresh, which the assertion below checks.
        server.expireAccessTokens()
        val controller = open()
        assertTrue(prefs.getWebToken()!!.access_token != expired)
        with(controller.binding) {
            assertEquals("Seed Reader", userFullName.text.toString())
            assertEquals("reader@example.test", userEmail.text.toString())
            val entries = userStatsBarChart.data!!.dataSet.entries
            // favourites, watching, planning, finished, dropped, as the seed has them
            assertEquals(listOf(1f, 1f, 0f, 0f, 0f), entries.map { it.value })
            assertEquals(5, userStatsBarChart.data!!.dataSet.colors.size)
        }
    }

    @Test
    fun aRefusedLoadOffersToSignOutAndANetworkErrorShowsTheStoredUser() {
        // A session whose refresh token the server refuses: the load fails and the controller
        // offers the sign-out dialog instead of the profile.
        prefs.saveWebToken(WebToken("expired", 600, "Bearer", "user", "unknown-refresh"))
        val controller = activity.push(ProfileController())
        waitUntil { activity.top is ProfileController.LogoutDialog }
        // Confirming signs out and resets the router so the catalogue sits at the bottom of the
        // backstack.
        latestDialog().clickOk()
        waitUntil { activity.router.backstack.first().controller is CatalogueController }
        assertFalse(prefs.isAuthenticated)

        // Signed in again but with the server stopped, the load fails with a network error and the
        // screen falls back to the stored user.
        logIn()
        server.stop()
        val offline = activity.push(ProfileController())
        waitUntil { offline.binding.profileContent.visibility == View.VISIBLE }
        assertEquals("Seed Reader", offline.binding.userFullName.text.toString())
        assertTrue(controller.isDestroyed)
    }

    @Test
    fun editingTheNameSavesItAndReloads() {
        val controller = open()
        controller.binding.userFullNameEditAction.performClick()
        waitUntil { activity.top is EditProfileDialog<*> }
        val dialog = latestDialog()
        // Abcd has four characters, one short of the minimum, so the positive button stays
        // disabled; Renamed Reader has fourteen and passes.
        dialog.getInputField().setText("Abcd")
        // The name must have 5 to 25 characters.
        assertFalse(dialog.getActionButton(WhichButton.POSITIVE).isEnabled)
        dialog.getInputField().setText("Renamed Reader")
        dialog.clickOk()

        toast(R.string.user_full_name_changed)
        waitUntil { controller.binding.userFullName.text.toString() == "Renamed Reader" }
        assertEquals("Renamed Reader", prefs.userPref().get()!!.user_full_name)
    }

    @Test
    fun aSocialAccountIsRenamedAndKeepsItsEmail() {
        // Marks the session as a social sign-in before the profile opens.
        prefs.isAuthenticatedBySocial = true
        prefs.authenticatedProvider = "LOGIN_WITH_GOOGLE"
        val controller = open()
        controller.binding.userFullNameEditAction.performClick()
        waitUntil { activity.top is EditProfileDialog<*> }
        latestDialog().apply { getInputField().setText("Social Reader"); clickOk() }

        toast(R.string.user_full_name_changed)
        // After the rename the stored username still holds the account's email.
        assertEquals("reader@example.test", prefs.userPref().get()!!.username)
    }

    @Test
    fun changingThePasswordIsCheckedFirstAndThenSent() {
        val controller = open()
        // Each call opens the password dialog afresh, fills its three fields and confirms; the
        // next toast shows which check refused it or that it succeeded.
        fun change(current: String, new: String, confirm: String) {
            controller.binding.passwordEditAction.performClick()
            waitUntil { activity.top is ChangePasswordDialog<*> }
            latestDialog().apply {
                getCustomView().findViewById<EditText>(R.id.current_password).setText(current)
                getCustomView().findViewById<EditText>(R.id.new_password).setText(new)
                getCustomView().findViewById<EditText>(R.id.new_password_confirm).setText(confirm)
            }.clickOk()
        }
        change("reader-pass", "", "")
        toast(R.string.prompt_check_empty)
        change("reader-pass", "new-pass-1", "new-pass-2")
        toast(R.string.prompt_check_password_confirm)
        // A new password equal to the current one is refused with the same confirm message as a
        // mismatch.
        change("reader-pass", "reader-pass", "reader-pass")
        toast(R.string.prompt_check_password_confirm)

        change("reader-pass", "new-pass-1", "new-pass-1")
        toast(R.string.user_password_changed)
        val login = Injekt.get<ApiClient>().createService(AuthEndpoint::class.java)
            .login("reader@example.test", "new-pass-1", "CLIENT_ID", "CLIENT_SECRET", null).toBlocking().single()
        assertTrue(login.isSuccessful)
    }

    @Test
    fun aPickedImageIsUploadedAsTheAvatar() {
        val controller = open()
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        // Writes an 8 by 8 pixel PNG into the cache directory; this file is what the picker result
        // points at.
        picked.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // What the picker that the edit button starts gives back.
        controller.binding.actionEditAvatar.performClick()
        // The picker's result goes straight to onActivityResult under request code 22 with the
        // file's uri, which the controller answers with an upload.
        controller.onActivityResult(22, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        toast(R.string.user_profile_image_changed)
        // Polls the server's own user record until its image name starts with avatar-1-,
        // confirming the upload beyond the toast.
        waitUntil { users().getUser().toBlocking().single().body()!!.response!!.user_image.startsWith("avatar-1-") }
    }

    @Test
    fun aRefusedUploadHidesTheProgress() {
        val controller = open()
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        picked.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The session's token has expired on the server since the profile loaded.
        server.expireAccessTokens()
        controller.binding.actionEditAvatar.performClick()
        controller.onActivityResult(22, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // The refused upload ends with the generic request-error toast, and the progress indicator
        // shown during it must be hidden again.
        toast(R.string.text_request_error)
        assertEquals(View.GONE, controller.binding.progress.visibility)
    }

    @Test
    fun signingOutRevokesTheProviderClearsTheSessionAndOpensTheLatestUpdates() {
        // Signed in through Facebook: no email or password rows.
        prefs.isAuthenticatedBySocial = true
        prefs.authenticatedProvider = "LOGIN_WITH_FACEBOOK"
        AccessToken.setCurrentAccessToken(AccessToken("facebook-token-1"))
        val controller = open()
        assertEquals(View.GONE, controller.binding.passwordEditAction.visibility)
        controller.binding.actionSignOut.performClick()

        assertNull(AccessToken.getCurrentAccessToken())
        assertNull(prefs.authenticatedProvider)
        assertFalse(prefs.isAuthenticated || prefs.isAuthenticatedBySocial)
        assertTrue(prefs.userPref().get()!!.isEmpty)
        // Sign-out replaces the backstack with one catalogue screen, tagged with the
        // latest-updates drawer item's id.
        assertEquals(1, activity.router.backstackSize)
        assertTrue(activity.top is CatalogueController)
        assertEquals(R.id.nav_drawer_latest_updates.toString(), activity.router.backstack.first().tag())
    }
}
