/*
 * Drives the manga screen's tracker chip end to end against a local ApiServer whose URL is written
 * as the tracker base URL before each test. Each test signs in through logIn and a stored second
 * token, builds MangaActivity with Robolectric, idles the main looper and waits for the
 * SeriesInfoController content to show. It then clicks the chip and the views of the dialog or
 * sheet that opens. Assertions read back the UI, the app's IManga service and the
 * KunaiuApiProvider tracker service, all served by that one server. The server must start, and the
 * preference be written, before any activity is built.
 */
package app.manga.addtolist

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.inputmethod.EditorInfo
import app.api.ApiClient
import app.database.MangaDatabase
import app.prefs.AppPreferences
import app.publish.logIn
import app.track.kunaiu.KunaiuApiProvider
import com.cyvilix.client.R
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.ui.manga.MangaActivity
import com.google.android.material.chip.Chip
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class KunaiuTrackerTest {

    /**
     * Started fresh in startServer and stopped in stopServer, so each test talks to its own server
     * instance.
     */
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Port 0 lets the server take a free port, and useServer points the app's clients at it.
        server = ApiServer.start(0).also { useServer(it) }
        // commit returns only after the write, so the tracker URL is stored before the activity is
        // built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("tracker_base_url", server.url()).commit()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Signs in and saves the seeded reader's tracker token, as the settings' tracker row does. */
    private fun signInWithTracker() {
        logIn()
        // The JSON holds an access and a refresh token; until it is saved, the chip answers with
        // the authentication-required toast, as the first test checks.
        Injekt.get<AppPreferences>().setSecondAppAuthWebToken("""{"accessToken":"trk-access-seed","refreshToken":"trk-refresh-seed"}""")
    }

    /**
     * Builds the activity through its whole setup, runs pending main-thread work, then returns the
     * one SeriesInfoController once its content is visible; single throws if there are zero or
     * several.
     */
    private fun open(id: Long): SeriesInfoController {
        val intent = MangaActivity.newIntent(RuntimeEnvironment.getApplication(), id, "Manga $id", false)
        val activity = Robolectric.buildActivity(MangaActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<SeriesInfoController>().single().apply {
            waitUntil { binding.seriesInfoContent.visibility == View.VISIBLE }
        }
    }

    /**
     * A getter, so each use makes an IManga service from the current ApiClient.
     */
    private val mangaApi get() = Injekt.get<ApiClient>().createService(IManga::class.java)
    /**
     * Blocks on the tracker's own details for a tracker id; watch_list is null when the manga is
     * on no tracker list, which the delete check waits for.
     */
    private fun trackerEntry(kunId: Long) = runBlocking { Injekt.get<KunaiuApiProvider>().service.mangaDetails(kunId) }.data.watch_list

    @Test
    fun theChipSearchesTheTrackerForTheTitleAndTheTrackButtonLinksTheChosenManga() {
        val info = open(2)
        info.binding.chipKunaiuv2.performClick()
        // Signed out, the chip only shows this toast.
        assertEquals(info.getString(R.string.text_authentication_required), ShadowToast.getTextOfLatestToast())

        signInWithTracker()
        info.binding.chipKunaiuv2.performClick()
        // Once signed in, the click opens the search dialog kept in trackingDialog, first filled
        // by a search for the manga's own title.
        val dialog = info.trackingDialog!!
        waitUntil { dialog.adapter?.items?.isNotEmpty() == true }
        assertEquals("Salt and Starlight", dialog.adapter!!.items.first().manga_name)

        // The search runs on the IME search action after the text is set.
        dialog.binding!!.titleInput.editText!!.apply { setText("Ember") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { dialog.adapter!!.items.firstOrNull()?.manga_name == "Ember Road" }
        // Searching back to Starlight puts Salt and Starlight at position 0, so the click below
        // picks that manga.
        dialog.binding!!.titleInput.editText!!.apply { setText("Starlight") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { dialog.adapter!!.items.firstOrNull()?.manga_name == "Salt and Starlight" }
        val list = dialog.binding!!.trackSearchRecyclerview
        // The row's view holder may not exist until layout has run, so it is awaited before the
        // click.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.binding!!.trackBtn.performClick()

        // Tracking the chosen row links tracker id 5002 to manga 2: the presenter's details change
        // first, then the server's kun_manga_id confirms the stored link.
        waitUntil { info.presenter.detailsResult?.manga_id == 5002L }
        assertEquals(5002L, mangaApi.getMangaInfo(2, "No").toBlocking().single().response!!.kun_manga_id)
        // The track label's left drawable marks the linked state; once it is set, the chip opens
        // AddToListSheet instead of the search dialog.
        waitUntil { info.binding.kunaiuTrack.compoundDrawables[0] != null }
        info.binding.chipKunaiuv2.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AddToListSheet }
    }

    @Test
    fun aLinkedMangasSheetKeepsTheCountersInLimitsAddsToTheTrackerListAndDeleteUnlinks() {
        signInWithTracker()
        // Links manga 5 to tracker id 5005 on the server before the screen opens, so the screen
        // starts linked and writes the link into MangaDatabase.
        runBlocking { mangaApi.linkToKunaiuManga(5, 5005) }
        val info = open(5)
        assertEquals(5005L, Injekt.get<MangaDatabase>().getManga(5).executeAsBlocking()!!.kun_manga_id)

        info.binding.chipKunaiuv2.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AddToListSheet }
        val sheet = ShadowDialog.getLatestDialog() as AddToListSheet
        // 60 is refused and leaves the field empty, while 12 is kept.
        sheet.binding.chapterValue.setText("60")
        assertEquals("", sheet.binding.chapterValue.text.toString())
        sheet.binding.chapterValue.setText("12")
        sheet.binding.volumeValue.setText("6")
        // With volumes at 6, the up button leaves 6, so 6 is the upper limit here.
        sheet.binding.upVolume.performClick()
        assertEquals("6", sheet.binding.volumeValue.text.toString())
        (sheet.binding.statusChips.getChildAt(1) as Chip).isChecked = true
        sheet.binding.applyBtn2.performClick()

        // Applying updates the presenter's watch_list first; the tracker then holds chapters and
        // volumes as strings.
        waitUntil { info.presenter.detailsResult?.watch_list?.list_id == 2 }
        assertEquals("12", trackerEntry(5005)!!.chapters)
        assertEquals("6", trackerEntry(5005)!!.volumes)

        info.binding.chipKunaiuv2.performClick()
        // The new sheet is told apart from the old one by identity.
        waitUntil { ShadowDialog.getLatestDialog() !== sheet }
        val again = ShadowDialog.getLatestDialog() as AddToListSheet
        // Delete shows because the manga is now on a tracker list.
        assertEquals(View.VISIBLE, again.binding.deleteList.visibility)
        again.binding.deleteList.performClick()

        // Deleting removes the tracker entry and clears kun_manga_id in both MangaDatabase and the
        // presenter's record.
        waitUntil { trackerEntry(5005) == null }
        waitUntil { Injekt.get<MangaDatabase>().getManga(5).executeAsBlocking()!!.kun_manga_id == null }
        assertNull(info.presenter.mangaRecord!!.kun_manga_id)
    }

    @Test
    fun theSearchDialogComesBackAfterRotationWithItsLastSearch() {
        signInWithTracker()
        val intent = MangaActivity.newIntent(RuntimeEnvironment.getApplication(), 2, "Manga 2", false)
        // The controller is kept, not just the activity, so recreate can rebuild the screen as a
        // rotation does.
        val screen = Robolectric.buildActivity(MangaActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Looked up on each call, because recreate replaces the activity and its fragments.
        fun info() = screen.get().supportFragmentManager.fragments.filterIsInstance<SeriesInfoController>().single()
        waitUntil { info().binding.seriesInfoContent.visibility == View.VISIBLE }
        info().binding.chipKunaiuv2.performClick()
        val dialog = info().trackingDialog!!
        waitUntil { dialog.adapter?.items?.isNotEmpty() == true }
        dialog.binding!!.titleInput.editText!!.apply { setText("Ember") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { dialog.adapter?.items?.firstOrNull()?.manga_name == "Ember Road" }

        // After recreate a new dialog must show, holding the last query Ember and its results
        // rather than a fresh title search.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val again = info().trackingDialog!!
        assertNotSame(dialog, again)
        waitUntil { again.adapter?.items?.firstOrNull()?.manga_name == "Ember Road" }
        assertEquals("Ember", again.binding!!.titleInput.editText!!.text.toString())
    }
}
