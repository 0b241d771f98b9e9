/*
 * Drives the settings screens through their preference rows the way a user taps them, inside a
 * Robolectric host activity that holds a Conductor router. Every row click goes through a shared
 * helper that scrolls, idles the main looper and clicks. The tests then check what each click
 * leaves behind: the started intent, the top controller, a saved preference, or what the reader
 * and tracker rows later read back. Screens that call the network are pointed at a local ApiServer
 * started on a free port.
 */
package app.ui.blockedwords

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.history.model.ChapterImpl
import app.history.model.MangaImpl
import app.prefs.AppPreferences
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.cyvilix.client.R
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.cyvilix.client.ui.setting.TrackerLoginActivity
import com.cyvilix.client.ui.reader.ReaderActivity
import com.cyvilix.client.ui.setting.WordsBlockingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.ControllerHostActivity
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class MainSettingsFragmentTest {

    /**
     * JUnit makes a fresh test instance for each test, so every test gets a new, fully set-up host
     * activity.
     */
    private val controller = Robolectric.buildActivity(ControllerHostActivity::class.java).setup()
    private val activity get() = controller.get()

    /**
     * Makes the controller the only one on the router, then idles the main looper so its view and
     * preference rows exist before the caller reads them.
     */
    private fun show(settings: Controller): Controller {
        activity.router.setRoot(RouterTransaction.with(settings))
        shadowOf(Looper.getMainLooper()).idle()
        return settings
    }

    /**
     * A settings controller's view is the preference RecyclerView itself, and the adapter behind
     * it holds one item per visible row.
     */
    private val Controller.list get() = view as RecyclerView
    private val Controller.adapter get() = list.adapter as PreferenceGroupAdapter

    /**
     * Titles come back in adapter order, which is the order the rows show on screen.
     */
    private fun Controller.titles() = (0 until adapter.itemCount).map { adapter.getItem(it).title.toString() }

    /** Clicks the row of the given title as a user does. */
    private fun Controller.click(title: String) {
        // The first row whose title matches is chosen, and first throws if no row matches. The
        // list scrolls to it first because a RecyclerView only binds rows on screen, so
        // findViewHolderForAdapterPosition would otherwise return null. The looper is idled after
        // the click so posted navigation and dialogs happen before the next assertion.
        val position = (0 until adapter.itemCount).first { adapter.getItem(it).title == title }
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The last backstack entry is the controller currently on top.
     */
    private fun top() = activity.router.backstack.last().controller

    @Test
    fun everyRowShowsAndOpensItsPart() {
        val settings = show(MainSettingsFragment())
        // All ten rows must appear in exactly this order, and the action bar must carry the
        // settings title.
        assertEquals(listOf("عام", "الوضع الليلي", "إعدادات القارئ", "التتبع", "Kunaiu", "أخرى", "الكلمات المحجوبة",
            "شارك التطبيق", "إخلاء المسؤولية", "حول التطبيق"), settings.titles())
        assertEquals("الإعدادات", activity.supportActionBar!!.title)

        // Rows that leave the screen start an activity, and that activity is read back from the
        // shadow's started-activity queue.
        settings.click("الكلمات المحجوبة")
        assertEquals(WordsBlockingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Sharing wraps the send intent in a chooser, so the link is read from the inner
        // EXTRA_INTENT.
        settings.click("شارك التطبيق")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("http://reader.example"))

        settings.click("إعدادات القارئ")
        assertTrue(top() is ViewerSettingsController)
        // Each pushed screen is popped so that the next click again reaches the settings list.
        activity.router.popCurrentController()

        settings.click("إخلاء المسؤولية")
        assertTrue(top() is MainSettingsFragment.DisclaimerDialogController)
        activity.router.popCurrentController()

        settings.click("حول التطبيق")
        val about = top()
        assertTrue(about is AboutSettings)
        // The about screen is idled once more before its rows are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(about.titles().contains("الإصدار"))
        about.click("للتواصل معنا")
        assertEquals("mailto:contact@reader.example", shadowOf(activity).nextStartedActivity.dataString)
        about.click("زر موقعنا")
        assertEquals("http://reader.example", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun readerSettingsAreSavedAndReadByTheReader() {
        val settings = show(ViewerSettingsController())
        // Opens a list preference by its title string and picks the item at the given position in
        // the AlertDialog it shows.
        fun choose(title: Int, which: Int) {
            settings.click(activity.getString(title))
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.apply { performItemClick(this, which, which.toLong()) }
            shadowOf(Looper.getMainLooper()).idle()
        }
        choose(R.string.pref_default_viewer, 1)
        choose(R.string.pref_reader_theme, 0)
        // Each switch is clicked once. The reader checks below show that after these clicks
        // fullscreen, keep-screen-on and page numbers end off and crop borders ends on.
        listOf(R.string.pref_fullscreen, R.string.pref_keep_screen_on, R.string.pref_show_page_number, R.string.pref_crop_borders)
            .forEach { settings.click(activity.getString(it)) }
        // The first row's summary reflects the viewer picked at position 1.
        assertEquals("من اليمين إلى اليسار", settings.adapter.getItem(0).summary)

        // A server is registered before the reader opens because the reader loads the chapter
        // through it.
        val server = ApiServer.start(0).also { useServer(it) }
        val manga = MangaImpl().apply { manga_id = 3; title = "The Quiet Orchard" }
        val reader = Robolectric.buildActivity(ReaderActivity::class.java,
            ReaderActivity.newIntent(activity, manga, ChapterImpl().apply { chapter_id = 301; name = "Missing Fruit"; url = "chapter/301" })).setup().get()
        val layout = reader.recycler.layoutManager as LinearLayoutManager
        // The reader reads the saved choices back at start: a horizontal reversed layout, a white
        // background, none of the two window flags, a hidden page indicator and cropping on.
        assertEquals(LinearLayoutManager.HORIZONTAL, layout.orientation)
        assertTrue(layout.reverseLayout)
        assertEquals(Color.WHITE, (reader.recycler.background as ColorDrawable).color)
        assertEquals(0, reader.window.attributes.flags and (FLAG_FULLSCREEN or FLAG_KEEP_SCREEN_ON))
        assertFalse(reader.binding.pageIndicator.isShown)
        assertTrue((reader.recycler.adapter as ReaderActivity.PageAdapter).cropBorders)
        server.stop()
    }

    @Test
    fun darkThemeIsSavedAndTheActivityRecreated() {
        val settings = show(MainSettingsFragment())
        // The first activity is kept because the recreation replaces the one the property returns.
        val before = activity
        settings.click("الوضع الليلي")
        assertTrue(Injekt.get<AppPreferences>().isDarkTheme())
        // The choice is saved both through AppPreferences and under pref_theme_key, and the
        // destroyed old instance shows the activity was recreated.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(before).getBoolean("pref_theme_key", false))
        assertTrue(before.isDestroyed)
    }

    @Test
    fun trackerRowAsksForSignInOpensTheLoginPageAndLogsOut() {
        val prefs = Injekt.get<AppPreferences>()
        val settings = show(MainSettingsFragment())
        // Without sign-in the tracker row only toasts; after setAuthenticated it opens the
        // tracker's login page in a view intent.
        settings.click("Kunaiu")
        assertEquals(activity.getString(R.string.text_authentication_required), ShadowToast.getTextOfLatestToast())

        prefs.setAuthenticated(true)
        settings.click("Kunaiu")
        assertEquals("https://kunaiu.com/k-login/?client_id=CLIENT_ID", shadowOf(activity).nextStartedActivity.dataString)

        // The page hands the token back through the app's link; the row shows it when the settings show again.
        val back = Intent(Intent.ACTION_VIEW, Uri.parse("com.cyvilix.client://kunaiu?access_token=trk-access-seed&refresh_token=trk-refresh-seed"))
        // The manifest must route the returned link to TrackerLoginActivity.
        assertEquals(TrackerLoginActivity::class.java.name, activity.packageManager.resolveActivity(back, 0)!!.activityInfo.name)
        // The settings activity is paused while the login activity handles the link, then resumed
        // so the rows are bound again with the stored state.
        controller.pause()
        Robolectric.buildActivity(TrackerLoginActivity::class.java, back).create()
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        // Position 4 is the tracker row, the fifth in the list above.
        assertEquals("الحساب مرتبط", settings.list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<TextView>(android.R.id.summary).text)
        val server = ApiServer.start(0)
        // The logout call goes to the tracker base URL, so it is pointed at this server before the
        // row is clicked.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("tracker_base_url", server.url()).commit()
        settings.click("Kunaiu")
        assertTrue(top() is TrackerLogoutDialog)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Logout clears the token off the main thread, so the test polls until it is empty before
        // stopping the server.
        waitUntil { prefs.secondAppAuthWebToken().isNullOrEmpty() }
        server.stop()
        assertEquals("غير مرتبط", settings.adapter.getItem(4).summary)
    }
}
