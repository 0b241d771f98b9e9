/*
 * Launches MainActivity through the package's launcher intent against a local API server. It
 * checks drawer navigation, the header, back handling, incoming intents and the start-up dialogs.
 * launch() first stores last_version_code, which decides whether the welcome screen appears. tap()
 * selects drawer items and idles the main looper so navigation settles, and the top controller is
 * read from the router on controller_container. Preferences set before launch choose which
 * start-up dialog shows: the forced update or the older-app warning. A note set in preferences
 * puts an item in the toolbar menu.
 */
package com.cyvilix.client.ui.main

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceGroupAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.settings.ProfileController
import app.auth.login.AuthSelectionController
import app.catalogue.ui.CatalogueController
import app.catalogue.ui.CatalogueMangaItem
import app.history.RecentlyReadController
import app.prefs.AppPreferences
import app.publish.PublishController
import app.publish.logIn
import app.recommend.RecommendsController
import app.ui.blockedwords.MainSettingsFragment
import app.ui.downloaded.DownloadedMangaController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.cyvilix.client.R
import com.cyvilix.client.model.user.User
import com.cyvilix.client.ui.download.queue.DownloadQueueController
import com.cyvilix.client.ui.welcome.WelcomeDialogFragment
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import testing.forgetFileProviderRoots
import testing.forgetWorkManager
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks Injekt for the current AppPreferences.
     */
    private val prefs get() = Injekt.get<AppPreferences>()
    private val server = ApiServer.start(0).also { useServer(it) }
    /**
     * Set by launch(); reading activity before any launch throws.
     */
    private lateinit var launched: ActivityController<MainActivity>
    private val activity get() = launched.get()

    // The start schedules the app's jobs; WorkManager's instance must not outlive the test's application.
    @After
    fun stop() {
        server.stop()
        forgetWorkManager()
    }

    /** Starts the app as its launcher does, after the version bookkeeping of an earlier run. */
    private fun launch(lastVersionCode: Int = 24): MainActivity {
        // The default of 24 is at or above the version that the welcome test needs to be under, so
        // plain launches show no welcome screen.
        prefs.rxPrefs.getInteger("last_version_code", 0).set(lastVersionCode)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Confirms the launcher intent resolves to MainActivity, so tests start the app as a user
        // would.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        launched = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return activity
    }

    private val router: Router
        get() = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.controller_container), null)
    private val top: Controller get() = router.backstack.last().controller
    private val navView get() = activity.findViewById<NavigationView>(R.id.nav_view)
    private val drawer get() = activity.findViewById<DrawerLayout>(R.id.drawer)
    private fun tap(id: Int) {
        // Acts as if the drawer item were chosen; 0 means no extra flags.
        navView.menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the drawer's slide to its end; nothing draws frames here to run it. */
    private fun settleDrawer() = repeat(10) {
        // Ten steps of 100 ms give the slide one second, and computeScroll advances it after each
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        drawer.computeScroll()
    }

    private val dialog get() = ShadowDialog.getLatestDialog() as MaterialDialog
    private fun MaterialDialog.click(which: WhichButton) = getActionButton(which).performClick()

    /** The arguments of the list request a catalogue or list screen was opened with, read as strict JSON. */
    private fun Controller.listArgs(): JsonObject {
        val strict = Gson().getAdapter(JsonObject::class.java)
        // publish_request is a JSON string whose argsJson field is itself a JSON string, so it is
        // parsed twice.
        return strict.fromJson(strict.fromJson(args.getString("publish_request"))["argsJson"].asString)
    }

    @Test
    fun startsOnTheServersLatestUpdates() {
        // With 0 stored, the launch stores 24 itself, which is checked below.
        launch(lastVersionCode = 0)
        val start = top as CatalogueController
        // The root entry is tagged with its drawer item id as a string.
        assertEquals(R.id.nav_drawer_latest_updates.toString(), router.backstack[0].tag())
        val recycler = start.view!!.findViewById<RecyclerView>(R.id.recycler)
        // Waits until at least one manga from the server is listed.
        waitUntil { (recycler.adapter as FlexibleAdapter<*>).currentItems.any { it is CatalogueMangaItem } }
        assertEquals(24, prefs.rxPrefs.getInteger("last_version_code", 0).get())
        assertEquals("latest_new", start.listArgs()["arg_list_type"].asString)
    }

    @Test
    fun drawerItemsOpenTheirScreensAndUserListsNeedSignIn() {
        launch()
        tap(R.id.nav_my_watching)
        assertTrue(top is AuthSelectionController)
        // Signed out, the list item is not checkable, so tapping it opens sign-in without marking
        // the item as selected.
        assertFalse(navView.menu.findItem(R.id.nav_my_watching).isCheckable)

        logIn()
        // Compared as a string because the list arguments carry user_id as a string.
        val userId = prefs.userPref().get()!!.user_id.toString()
        val lists = mapOf(
            R.id.nav_my_dropped to "dropped", R.id.nav_my_watching to "watching",
            R.id.nav_my_planning_to_watch to "plan_to_watch", R.id.nav_my_finished to "watched",
            R.id.nav_my_favourites to "favorites_with_user"
        )
        for ((id, type) in lists) {
            tap(id)
            assertTrue(top is PublishController)
            val args = top.listArgs()
            assertEquals(type, args["arg_list_type"].asString)
            assertEquals(userId, args["user_id"].asString)
        }
        for ((id, type) in mapOf(R.id.nav_top_series to "top_manga", R.id.nav_top_currently_airing to "top_currently_airing", R.id.nav_series_list to "filter")) {
            tap(id)
            assertTrue(top is CatalogueController)
            assertEquals(type, top.listArgs()["arg_list_type"].asString)
        }
        val roots = mapOf(
            R.id.nav_drawer_downloaded to DownloadedMangaController::class.java,
            R.id.nav_my_history to RecentlyReadController::class.java,
            R.id.nav_recommends to RecommendsController::class.java
        )
        for ((id, type) in roots) {
            tap(id)
            assertEquals(type, top.javaClass)
            // Each of these screens replaces the whole back stack, leaving one entry.
            assertEquals(1, router.backstackSize)
        }
        val shown = top
        tap(R.id.nav_recommends)
        // Tapping the item already shown keeps the same controller instance.
        assertSame(shown, top)

        tap(R.id.nav_drawer_settings)
        assertTrue(top is MainSettingsFragment)
        // Settings locks the drawer closed while shown.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
        // Pops settings, so the queue is opened from a normal root.
        router.handleBack()
        tap(R.id.nav_drawer_queue)
        assertTrue(top is DownloadQueueController)
    }

    @Test
    fun theDarkThemeSettingRecreatesTheMainWindowDark() {
        launch()
        tap(R.id.nav_drawer_settings)
        val rows = top.view as RecyclerView
        val adapter = rows.adapter as PreferenceGroupAdapter
        // Finds the theme row by its key, since its position in the list is not fixed, and taps
        // it.
        rows.findViewHolderForAdapterPosition((0 until adapter.itemCount).first { adapter.getItem(it).key == "pref_theme_key" })!!
            .itemView.performClick()
        // Idling lets the activity recreate with the new theme.
        shadowOf(Looper.getMainLooper()).idle()

        // After recreation, the toolbar background must be a plain ColorDrawable of this color.
        assertEquals(0xFF212121.toInt(), (activity.findViewById<Toolbar>(R.id.toolbar).background as ColorDrawable).color)
    }

    @Test
    fun headerFollowsSignInAndOpensProfileOrSignIn() {
        launch()
        val header = navView.getHeaderView(0)
        val name = header.findViewById<TextView>(R.id.nav_header_login)
        assertEquals(activity.getString(R.string.text_login_prompt), name.text)
        header.performClick()
        assertTrue(top is AuthSelectionController)
        router.handleBack()

        logIn()
        // Idling lets the header take the new user's name.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(prefs.userPref().get()!!.user_full_name, name.text.toString())
        header.performClick()
        assertTrue(top is ProfileController)

        prefs.setAuthenticated(false)
        prefs.userPref().set(User.empty())
        // Selecting an item after signing out refreshes the header and leaves that item as the
        // only back-stack entry.
        activity.selectNavigationItem(R.id.nav_top_series)
        assertEquals(activity.getString(R.string.text_login_prompt), name.text)
        assertEquals(R.id.nav_top_series.toString(), router.backstack.single().tag())
    }

    @Test
    fun backClosesTheDrawerThenReturnsToTheStartScreenThenLeaves() {
        launch()
        val toolbar = activity.findViewById<ViewGroup>(R.id.toolbar)
        // The first ImageButton among the toolbar's children is the navigation icon that opens the
        // drawer.
        val toolbarIcon = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }
        toolbarIcon.performClick()
        settleDrawer()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        activity.onBackPressed()
        settleDrawer()
        // isDrawerVisible is false only once the drawer is fully closed, not while it is still
        // sliding.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))

        tap(R.id.nav_top_series)
        tap(R.id.nav_drawer_settings)
        // With settings open, the same icon goes back to the screen before it, here top series.
        toolbarIcon.performClick()
        assertEquals(R.id.nav_top_series.toString(), router.backstack.single().tag())
        activity.onBackPressed()
        // Back from a root that is not the start screen returns to latest updates instead of
        // leaving.
        assertEquals(R.id.nav_drawer_latest_updates.toString(), router.backstack.single().tag())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun downloadIntentsOpenTheQueueAndTheDownloadedManga() {
        launch()
        // newIntent delivers the intent to the running activity, as a later launch would.
        launched.newIntent(Intent("com.cyvilix.client.SHOW_DOWNLOADS"))
        assertTrue(top is DownloadQueueController)
        launched.newIntent(Intent("com.cyvilix.client.SHOW_COMPLETED_DOWNLOADS"))
        assertTrue(top is DownloadedMangaController)
        // The second intent replaced the queue instead of stacking on it.
        assertEquals(1, router.backstackSize)
    }

    @Test
    fun anUnreadNoteShowsInTheMenuUntilItsOkIsTapped() {
        // true here is the value under which the menu item shows; tapping Ok sets it to false.
        prefs.notificationNoteRead().set(true)
        prefs.applicationNotificationNote().set("Server maintenance tonight")
        launch()
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        assertTrue(menu.findItem(R.id.action_notification_note).isVisible)
        activity.onOptionsItemSelected(menu.findItem(R.id.action_notification_note))
        assertEquals("Server maintenance tonight", dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        dialog.click(WhichButton.POSITIVE)
        assertFalse(prefs.notificationNoteRead().get()!!)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Ok also copies the note to the clipboard.
        assertEquals("Server maintenance tonight", clipboard.primaryClip!!.getItemAt(0).text)
        shadowOf(Looper.getMainLooper()).idle()
        // The item hides only after the looper idles and the menu is rebuilt.
        assertFalse(menu.findItem(R.id.action_notification_note).isVisible)
    }

    @Test
    fun aForcedUpdateKeepsItsDialogAndDownloadsInstallsOrRetries() {
        forgetFileProviderRoots()
        prefs.forceUpdate().set(true)
        // The link is only passed into the service intent; the recorded start never runs the
        // service.
        prefs.rxPrefs.getString("update_link", "").set("http://127.0.0.1/update.apk")
        launch()
        // The forced-update dialog cannot be dismissed by back or by tapping outside.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.click(WhichButton.POSITIVE)
        val download = shadowOf(app).nextStartedService
        assertEquals("com.cyvilix.client.data.updater.UpdaterService", download.component!!.className)
        assertEquals("http://127.0.0.1/update.apk", download.getStringExtra("com.cyvilix.client.UpdaterService.DOWNLOAD_URL"))
        assertEquals(app.getString(R.string.app_name), download.getStringExtra("com.cyvilix.client.UpdaterService.DOWNLOAD_TITLE"))

        // State 2 means the download finished, so POSITIVE now starts the install of the file
        // through the app's content provider.
        prefs.finishDownloading().set(2)
        dialog.click(WhichButton.POSITIVE)
        val install = shadowOf(activity).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.cyvilix.client.provider", install.data!!.authority)

        prefs.finishDownloading().set(3)
        dialog.click(WhichButton.POSITIVE)
        // State 3 starts the service again; this start's intent carries no title extra, unlike the
        // first one.
        assertNull(shadowOf(app).nextStartedService.getStringExtra("com.cyvilix.client.UpdaterService.DOWNLOAD_TITLE"))

        dialog.click(WhichButton.NEGATIVE)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        // NEGATIVE opens a view intent but leaves the dialog showing; only NEUTRAL closes the app.
        assertTrue(dialog.isShowing)
        dialog.click(WhichButton.NEUTRAL)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theOldVersionWarningStartsTheUninstallAndComesBackIfCancelled() {
        // Installing the older package is what makes the warning appear when secondAppCheck is
        // set.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.mangaslayer.manganew" })
        prefs.secondAppCheck().set(true)
        launch()
        dialog.click(WhichButton.POSITIVE)
        // Started for a result, so the test can send a cancellation back to the activity.
        val uninstall = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.action)
        assertEquals("package:com.mangaslayer.manganew", uninstall.intent.dataString)
        val first = dialog
        shadowOf(activity).receiveResult(uninstall.intent, Activity.RESULT_CANCELED, null)
        // A cancelled uninstall brings up a new warning dialog, not the old one.
        assertTrue(dialog !== first && dialog.isShowing)
    }

    @Test
    fun welcomeShowsOnceAfterAnUpgradeFromBefore24() {
        launch(lastVersionCode = 20)
        assertTrue(router.backstack.last().controller is WelcomeDialogFragment)
        // Takes the first activity through its full teardown before the second launch.
        launched.pause().stop().destroy()
        // The second launch uses the version code the first run stored, as the next start would
        // see it.
        launch(lastVersionCode = prefs.rxPrefs.getInteger("last_version_code", 0).get()!!)
        assertFalse(router.backstack.any { it.controller is WelcomeDialogFragment })
    }
}
