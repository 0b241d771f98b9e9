/*
 * Tests the user's list screen, PublishController, hosted in ControllerHostActivity against a
 * local ApiServer, and supplies logIn, which the other test files reuse. showWatching starts the
 * server, signs in, optionally adds manga to the watching list, then builds the controller from a
 * Gson-made JSON request and waits for its rows. Rows are read from the FlexibleAdapter's current
 * items, and deletes go through the action mode a long press opens, read by reflection, then the
 * confirm dialog. The tests cover the listed rows, select-all, taps online and offline, and a
 * failed delete.
 */
package app.publish

import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.catalogue.ui.CatalogueMangaItem
import app.prefs.AppPreferences
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bluelinelabs.conductor.RouterTransaction
import com.cyvilix.client.R
import com.cyvilix.client.api.endpoint.AuthEndpoint
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.model.oauth.WebToken
import com.google.gson.Gson
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.ControllerHostActivity
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Signs in as the seeded reader and keeps the session as the login screen does. */
fun logIn() {
    val prefs = Injekt.get<AppPreferences>()
    // Blocks on the login call; body and response are asserted non-null, so a failed login throws
    // here.
    val auth = Injekt.get<ApiClient>().createService(AuthEndpoint::class.java)
        .login("reader@example.test", "reader-pass", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", null)
        .toBlocking().single().body()!!.response!!
    // Builds the stored token from the login answer, and calculateExpires is given the current
    // time in milliseconds.
    val token = WebToken(auth.access_token, auth.expires_in, auth.token_type, auth.scope, auth.refresh_token)
    token.calculateExpires(System.currentTimeMillis())
    // Sets the signed-in flag, the user record and the token, the state the login screen leaves.
    prefs.setAuthenticated(true)
    prefs.userPref().set(auth.data)
    prefs.saveWebToken(token)
}

@RunWith(RobolectricTestRunner::class)
class PublishControllerTest {

    private lateinit var server: ApiServer
    /**
     * Built when the test instance is made, before any server runs; JUnit makes one instance per
     * test, so each test has its own host.
     */
    private val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()

    @After
    fun stopServer() = server.stop()

    /** The watching list as the drawer opens it for the signed-in user. */
    private fun showWatching(vararg added: String): PublishController {
        server = ApiServer.start(0).also { useServer(it) }
        logIn()
        val api = Injekt.get<ApiClient>().createService(IManga::class.java)
        // Each id is added to watching before the screen loads, so showWatching("2") yields two
        // rows.
        added.forEach { api.addToWatching(it).toBlocking().single() }
        val userId = Injekt.get<AppPreferences>().userPref().get()!!.user_id
        // argsJson is a JSON string nested inside the request JSON, with the signed-in user_id
        // filled in.
        val request = Gson().toJson(mapOf("title" to "watching", "listType" to "watching",
            "argsJson" to """{"arg_list_type":"watching","sort_by":"latest","user_id":"$userId"}"""))
        val controller = PublishController(request)
        activity.router.setRoot(RouterTransaction.with(controller))
        // Returns only once the first load shows at least one row.
        waitUntil { controller.items().isNotEmpty() }
        return controller
    }

    /**
     * Only CatalogueMangaItem rows count; other item types in the adapter are skipped.
     */
    private fun PublishController.items() =
        (view!!.findViewById<RecyclerView>(R.id.recycler).adapter as FlexibleAdapter<*>).currentItems
            .filterIsInstance<CatalogueMangaItem>()

    /** Long-presses the first row and confirms the delete action, as the user does. */
    private fun PublishController.deleteFirst() {
        val recycler = view!!.findViewById<RecyclerView>(R.id.recycler)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        // actionMode is private, so reflection reads it; its title shows the selected count, 1
        // after one long press.
        val mode = PublishController::class.java.getDeclaredField("actionMode")
            .apply { isAccessible = true }.get(this) as ActionMode
        assertEquals("1", mode.title)
        // The delete only goes out once the MaterialDialog's positive button is clicked.
        onActionItemClicked(mode, RoboMenuItem(R.id.action_delete))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
    }

    @Test
    fun showsTheUsersListAndDeletesTheSelectionOnTheServer() {
        val controller = showWatching()
        assertEquals(listOf("Iron Lantern"), controller.items().map { it.title })

        controller.deleteFirst()

        val empty = controller.view!!.findViewById<View>(R.id.empty_message)
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), controller.items().map { it.title })
        // The deleting_dialog controller is gone from the router once the delete finishes.
        assertNull(activity.router.getControllerWithTag("deleting_dialog"))
    }

    @Test
    fun selectAllDeletesEveryRowInOneRequest() {
        val controller = showWatching("2")
        waitUntil { controller.items().size == 2 }
        controller.view!!.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val mode = PublishController::class.java.getDeclaredField("actionMode")
            .apply { isAccessible = true }.get(controller) as ActionMode

        // Select all raises the count to 2, and one delete removes both rows.
        controller.onActionItemClicked(mode, RoboMenuItem(R.id.action_select_all))
        assertEquals("2", mode.title)
        controller.onActionItemClicked(mode, RoboMenuItem(R.id.action_delete))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

        waitUntil { controller.items().isEmpty() }
    }

    @Test
    fun aTapOpensTheMangaOnlineAndShowsAToastOffline() {
        val controller = showWatching()
        val recycler = controller.view!!.findViewById<RecyclerView>(R.id.recycler)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(MangaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // With no active network, a tap toasts no_connection and starts no activity.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun failedDeleteClosesTheDialogWithAToast() {
        val controller = showWatching()
        // Stopping the server after loading makes the delete fail; the dialog closes, a toast
        // shows and the row stays.
        server.stop()

        controller.deleteFirst()

        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.text_request_error) }
        assertNull(activity.router.getControllerWithTag("deleting_dialog"))
        assertEquals(1, controller.items().size)
    }
}
