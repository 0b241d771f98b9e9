/*
 * Drives the manga screen's chapters tab under Robolectric against a local ApiServer, and checks
 * both what the tab shows and what it leaves in MangaDatabase and on disk. Each test starts a
 * server and points the injected client at it with useServer before open builds MangaActivity; the
 * failed-fetch test relies on that order by opening while nothing listens. open, row and names
 * hand back the controller and its views, while dbChapters reads stored rows straight from the
 * database, so a test can compare screen and storage. waitUntil polls for the asynchronous
 * results, and the @After hook stops whichever server the test left in the field.
 */
package app.chapter.bind

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.api.ApiClient
import app.database.MangaDatabase
import app.prefs.AppPreferences
import com.cyvilix.client.api.endpoint.AuthEndpoint
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.model.oauth.WebToken
import app.history.model.ChapterInfo
import app.history.model.MangaImpl
import com.cyvilix.client.ui.reader.ReaderActivity
import com.cyvilix.client.R
import com.cyvilix.client.ui.manga.MangaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import app.manga.core.data.chapter.ChapterStore
import java.io.File
import server.ApiServer
import testing.mangaWithChapters
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class SeriesChaptersControllerTest {

    /**
     * Holds the server a test leaves running so stopServer can stop it. The failed-fetch test
     * assigns it only after restarting on the same port, because the first server it starts is
     * stopped inline.
     */
    private var server: ApiServer? = null
    /**
     * The getter looks the database up in Injekt on every access, so it always reads whatever
     * instance the injector currently holds instead of one captured when the test object was
     * built.
     */
    private val db get() = Injekt.get<MangaDatabase>()

    @After
    fun stopServer() {
        server?.stop()
    }

    /** Opens the manga screen as the catalogue does and goes to its chapters tab. */
    private fun open(id: Long, fromDownloaded: Boolean = false): SeriesChaptersController {
        val intent = MangaActivity.newIntent(RuntimeEnvironment.getApplication(), id, "Manga $id", fromDownloaded)
        // setup() takes the activity through creation to a resumed, visible state, so its view
        // pager and fragments exist before the tab is switched.
        val activity = Robolectric.buildActivity(MangaActivity::class.java, intent).setup().get()
        // Page index 1 is the chapters tab that the doc comment describes.
        activity.binding.viewPager.currentItem = 1
        // Idling the main looper runs the pending fragment work, so the chapters controller is
        // attached before the lookup below.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if there is no chapters controller or more than one, instead of
        // quietly picking one.
        return activity.supportFragmentManager.fragments.filterIsInstance<SeriesChaptersController>().single()
    }

    /**
     * Names come in the adapter's current display order, so sort and order assertions read
     * straight from it. The !! throws if the adapter has not been created yet.
     */
    private fun SeriesChaptersController.names() = adapter!!.currentItems.map { it.name }

    /**
     * Only manga_id is set on the MangaImpl, which is all the chapter query is keyed on here.
     */
    private fun dbChapters(id: Long) = db.getChapters(MangaImpl().apply { manga_id = id }).executeAsBlocking()

    @Test
    fun listsTheServersChaptersAndKeepsThemInMangaDb() {
        // Port 0 lets the server take any free port, and useServer points the app's client at that
        // port.
        server = ApiServer.start(0).also { useServer(it) }

        val controller = open(3)

        waitUntil { controller.names().size == 3 }
        // Sorting by sourceOrder exposes the stored order. Chapters 303, 302 and 301 get
        // sourceOrder 0, 1 and 2, so the highest id comes first, and the list on screen must show
        // names in that same order.
        val stored = dbChapters(3).sortedBy { it.sourceOrder }
        assertEquals(listOf(303L, 302L, 301L), stored.map { it.chapter_id })
        assertEquals(listOf(0, 1, 2), stored.map { it.sourceOrder })
        assertEquals(stored.map { it.name }, controller.names())
        assertEquals(View.VISIBLE, controller.binding.chaptersContent.visibility)
    }

    @Test
    fun aFailedFetchShowsTheErrorViewAndRetryFetchesAgain() {
        // Starting and then stopping a server yields a port that now refuses connections. The port
        // is parsed from the url: one ending in ":41234/" loses its trailing slash, keeps the text
        // after the last colon, and gives 41234.
        val port = ApiServer.start(0).let { useServer(it); it.stop(); it.url().trimEnd('/').substringAfterLast(':').toInt() }

        val controller = open(1)

        waitUntil { controller.binding.errorView.visibility == View.VISIBLE }
        assertEquals(0, controller.names().size)
        // Restarting on the same port lets the client that useServer configured reach it again
        // without being reconfigured, so the retry button alone recovers the list.
        server = ApiServer.start(port)
        controller.binding.errorView.findViewById<Button>(R.id.btn_try_again).performClick()
        waitUntil { controller.names().size == 3 }
        assertEquals(View.GONE, controller.binding.errorView.visibility)
    }

    @Test
    fun sortFlipsTheOrderAndKeepsTheFlagInMangaDb() {
        server = ApiServer.start(0).also { useServer(it) }
        // The manga row has to exist before the screen opens so the sort flag has a row to be
        // saved into. manga_genres and manga_status get empty strings because the mangas schema
        // declares both columns NOT NULL.
        db.putManga(MangaImpl().apply { manga_id = 3; title = "The Quiet Orchard"; url = "manga/3"; manga_genres = ""; manga_status = "" }).executeAsBlocking()
        val controller = open(3)
        waitUntil { controller.names().size == 3 }
        val ascending = controller.names()

        // The first sort must reverse the list and set the lowest bit of displayFlags to 1. The
        // second sort restores the original order and clears that bit.
        controller.onOptionsItemSelected(RoboMenuItem(R.id.action_sort))

        waitUntil { controller.names() == ascending.reversed() }
        assertEquals(1, db.getManga(3).executeAsBlocking()!!.displayFlags and 1)
        controller.onOptionsItemSelected(RoboMenuItem(R.id.action_sort))
        waitUntil { controller.names() == ascending }
        assertEquals(0, db.getManga(3).executeAsBlocking()!!.displayFlags and 1)
    }

    /** Signs in as the seeded reader, as the login screen does. */
    private fun logIn() {
        // Signs in through the real AuthEndpoint against the test server and blocks until it
        // answers. The !! calls make a refused sign-in throw here rather than leave the app half
        // signed in.
        val auth = Injekt.get<ApiClient>().createService(AuthEndpoint::class.java)
            .login("reader@example.test", "reader-pass", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", null)
            .toBlocking().single().body()!!.response!!
        val token = WebToken(auth.access_token, auth.expires_in, auth.token_type, auth.scope, auth.refresh_token)
        token.calculateExpires(System.currentTimeMillis())
        val prefs = Injekt.get<AppPreferences>()
        prefs.setAuthenticated(true)
        prefs.userPref().set(auth.data)
        prefs.saveWebToken(token)
    }

    private fun SeriesChaptersController.row(position: Int): View {
        // findViewHolderForAdapterPosition returns null until the RecyclerView has bound that
        // position, so the helper waits for the row before returning its view.
        waitUntil { binding.recycler.findViewHolderForAdapterPosition(position) != null }
        return binding.recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Asks the server for manga 3's chapters, passing "Yes" as the second argument, and returns
     * the watched value of the one chapter with the given id. single throws if that id is missing
     * or appears twice.
     */
    private fun serverWatched(chapterId: Long) = Injekt.get<ApiClient>().createService(IManga::class.java)
        .getMangaChapter(3, "Yes").toBlocking().single().response!!.data!!
        .single { it.chapter_id == chapterId }.chapter_watched_history_by_user

    @Test
    fun theWatchedIconAddsToAndRemovesFromTheServersHistory() {
        server = ApiServer.start(0).also { useServer(it) }
        val controller = open(3)
        waitUntil { controller.names().size == 3 }

        // Before logIn, tapping the watched icon only shows the authentication-required toast.
        controller.row(0).findViewById<View>(R.id.chapter_watched_indicator).performClick()
        assertEquals(controller.getString(R.string.text_authentication_required), ShadowToast.getTextOfLatestToast())

        logIn()
        // This is a lambda so that each call re-reads adapter item 0, because the item can be
        // replaced after the watched value changes.
        val first = { controller.adapter!!.getItem(0)!! }
        controller.row(0).findViewById<View>(R.id.chapter_watched_indicator).performClick()
        // Each tap toggles the value, first to "Yes" and then back to "No". Every state is checked
        // both in the adapter and on the server.
        waitUntil { first().chapter_watched_history_by_user == "Yes" }
        assertEquals("Yes", serverWatched(first().chapter_id))
        controller.row(0).findViewById<View>(R.id.chapter_watched_indicator).performClick()
        waitUntil { first().chapter_watched_history_by_user == "No" }
        assertEquals("No", serverWatched(first().chapter_id))
    }

    /** Marks the manga's synced chapters as downloaded, each with a page file, as the downloads leave them. */
    private fun downloadAll(id: Long): List<File> {
        // onEach sets the flag on the loaded rows themselves, and putChapters below writes those
        // same objects back.
        val chapters = dbChapters(id).onEach { it.isDownloaded = true }
        val manga = MangaImpl().apply { manga_id = id }
        // ChapterStore chooses each chapter's directory. mkdirs runs before the single page file
        // is written, so the write does not fail on a missing folder.
        val dirs = chapters.map { Injekt.get<ChapterStore>().chapterDir(manga, it).apply { mkdirs(); resolve("1.png").writeText("page") } }
        db.putChapters(chapters).executeAsBlocking()
        return dirs
    }

    @Test
    fun deletingEveryDownloadedChapterClearsTheRowsAndFilesAndClosesTheScreen() {
        server = ApiServer.start(0).also { useServer(it) }
        // The chapter rows have to be in the database before downloadAll runs, because it marks
        // only rows that dbChapters already finds.
        mangaWithChapters(3)
        val dirs = downloadAll(3)
        val controller = open(3, fromDownloaded = true)
        waitUntil { controller.names().size == 3 }

        // Enters delete mode, selects every row, deletes and confirms the dialog. Afterwards no
        // row stays flagged, every page directory is gone and the activity finishes because
        // nothing is left.
        controller.onOptionsItemSelected(RoboMenuItem(R.id.manga_delete))
        controller.onActionItemClicked(controller.actionMode!!, RoboMenuItem(R.id.action_select_all))
        controller.onActionItemClicked(controller.actionMode!!, RoboMenuItem(R.id.action_delete))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

        waitUntil { dbChapters(3).none { it.isDownloaded } && dirs.none { it.exists() } }
        waitUntil { controller.requireActivity().isFinishing }
    }

    @Test
    fun deletedRowsNoLongerSayDownloaded() {
        server = ApiServer.start(0).also { useServer(it) }
        val controller = open(3)
        waitUntil { controller.names().size == 3 }
        // Marking the chapters downloaded after the sync means the screen must pick up the change
        // on rows it already shows.
        val dirs = downloadAll(3)
        // Each call measures and lays the recycler out at 480 by 1600 so that all three rows are
        // bound, then reads every row's download label.
        val texts = {
            controller.binding.recycler.apply { measure(0, 0); layout(0, 0, 480, 1600) }
            (0..2).map { controller.row(it).findViewById<TextView>(R.id.series_download_text).text.toString() }
        }
        val downloaded = controller.getString(R.string.chapter_downloaded)
        waitUntil { texts() == List(3) { downloaded } }

        controller.onOptionsItemSelected(RoboMenuItem(R.id.manga_delete))
        // In delete mode, tapping rows 0 and 1 selects them. After the deletion exactly one
        // chapter stays flagged and one directory remains, and only the third row still shows the
        // downloaded label.
        controller.row(0).performClick()
        controller.row(1).performClick()
        controller.onActionItemClicked(controller.actionMode!!, RoboMenuItem(R.id.action_delete))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

        waitUntil { dbChapters(3).count { it.isDownloaded } == 1 && dirs.count { it.exists() } == 1 }
        waitUntil { texts() == listOf("", "", downloaded) }
    }

    @Test
    fun tappedRowsAreQueuedForDownload() {
        server = ApiServer.start(0).also { useServer(it) }
        val controller = open(3)
        waitUntil { controller.names().size == 3 }

        // In download mode the taps select rows 0 and 2, and the action mode title counts the
        // selection as "2".
        controller.onOptionsItemSelected(RoboMenuItem(R.id.manga_download))
        controller.row(0).performClick()
        controller.row(2).performClick()
        assertEquals("2", controller.actionMode!!.title)
        controller.onActionItemClicked(controller.actionMode!!, RoboMenuItem(R.id.action_download))

        val queue = Injekt.get<ChapterStore>().queue.downloads
        waitUntil { queue.size == 2 }
        // The queue holds the tapped chapters in the order they were tapped, first row 0 and then
        // row 2.
        assertEquals(listOf(controller.names()[0], controller.names()[2]), queue.map { it.chapter.name })
    }

    @Test
    fun theCommentIconOpensTheChaptersComments() {
        server = ApiServer.start(0).also { useServer(it) }
        val controller = open(3)
        waitUntil { controller.names().size == 3 }

        controller.row(1).findViewById<View>(R.id.chapter_comment).performClick()

        val started = shadowOf(controller.requireActivity()).nextStartedActivity
        // The comment screen is checked by its class name as a string, since the test has no
        // reference to the class itself.
        assertEquals("com.cyvilix.client.ui.comment.CommentContainerActivity", started.component!!.className)
        assertEquals(controller.adapter!!.getItem(1)!!.chapter_id, started.getLongExtra("id", 0))
        // The default passed here is true, so the check passes only if the intent really carries
        // from_manga set to false.
        assertEquals(false, started.getBooleanExtra("from_manga", true))
    }

    @Test
    fun continueOpensTheReaderAtTheLastReadChapter() {
        server = ApiServer.start(0).also { useServer(it) }
        val controller = open(3)
        waitUntil { controller.names().size == 3 }
        // While no chapter has been read, the button shows the read_now text.
        assertEquals(controller.getString(R.string.read_now), controller.binding.fab.text.toString())

        // Once chapter 302 has progress stored, the button switches to that chapter's name,
        // "Footprints", and a click opens the reader with 302 passed as the chapter extra.
        db.putChapters(dbChapters(3).filter { it.chapter_id == 302L }.onEach { it.lastPageRead = 1000; it.pagesLeft = 1 }).executeAsBlocking()
        waitUntil { controller.binding.fab.text.toString() == "Footprints" }
        controller.binding.fab.performClick()

        val started = shadowOf(controller.requireActivity()).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, started.component!!.className)
        assertEquals(302L, (started.getSerializableExtra("chapter") as ChapterInfo).chapter_id)
    }

    @Test
    fun theSyncDeletesInsertsAndUpdatesRowsAndKeepsReadNumbersRead() {
        server = ApiServer.start(0).also { useServer(it) }
        val first = open(3)
        waitUntil { first.names().size == 3 }
        // The stale row is a copy of 303 with every other field kept, including its chapter
        // number, and it is marked read. After the sync it is removed, and 303 comes back carrying
        // that read flag.
        val stale = dbChapters(3).single { it.chapter_id == 303L }.apply { chapter_id = 399; read = true }
        // The delete goes through the low-level handle under MangaDatabase, and it runs before the
        // stale copy and a renamed 302 are stored.
        db.db.delete().objects(dbChapters(3).filter { it.chapter_id == 303L }).prepare().executeAsBlocking()
        db.putChapters(listOf(stale) + dbChapters(3).filter { it.chapter_id == 302L }.onEach { it.name = "Old name" }).executeAsBlocking()

        // Opening a second screen for the same manga runs the sync again, over the rows changed
        // above.
        val again = open(3)
        waitUntil { again.names().size == 3 && dbChapters(3).none { it.chapter_id == 399L } }
        val stored = dbChapters(3).associateBy { it.chapter_id }
        assertEquals(setOf(301L, 302L, 303L), stored.keys)
        // The sync puts the server's name back on 302. Chapter 301 stays unread, which shows that
        // read is only carried over for the matching row.
        assertEquals("Footprints", stored.getValue(302).name)
        assertEquals(true, stored.getValue(303).read)
        assertEquals(false, stored.getValue(301).read)
    }
}
