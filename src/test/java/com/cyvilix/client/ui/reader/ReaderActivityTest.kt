/*
 * Drives the reader end to end against a local API server. The tests cover opening it from a
 * chapter row and paging across chapters, reading a downloaded chapter from its files after the
 * server stops, and reading the same chapter twice. Each test starts the server and points the app
 * at it before any screen opens, and @After stops it. Results are read back from manga.db: the
 * chapter rows through dbChapter, and the history table through history. Asynchronous loads and
 * saves are awaited with waitUntil, never asserted at once.
 */
package com.cyvilix.client.ui.reader

import android.os.Looper
import android.os.Parcel
import android.provider.Settings
import app.cache.ImageCache
import app.chapter.bind.SeriesChaptersController
import app.database.MangaDatabase
import app.history.model.MangaImpl
import app.manga.core.data.chapter.ChapterStore
import com.cyvilix.client.ui.manga.MangaActivity
import com.pushtorefresh.storio.sqlite.queries.Query
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import testing.mangaWithChapters
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class ReaderActivityTest {

    /**
     * Assigned at the start of each test and stopped after it, so a test that never sets it fails
     * in stopServer.
     */
    private lateinit var server: ApiServer
    /**
     * Looked up on each use rather than held, so it always resolves through the current test's
     * Injekt graph.
     */
    private val db get() = Injekt.get<MangaDatabase>()

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * The !! fails the test when no chapter row with that id exists.
     */
    private fun dbChapter(id: Long) = db.getChapter(id).executeAsBlocking()!!

    /**
     * Runs a raw query over the whole history table and returns one long column from every row, in
     * cursor order. The sequence ends at the first null, which comes once moveToNext runs out of
     * rows, and use closes the cursor. For example, a table holding one row for chapter 302 gives
     * [302] for "history_chapter_id".
     */
    private fun history(column: String) = db.db.get().cursor().withQuery(Query.builder().table("history").build()).prepare()
        .executeAsBlocking().use { c -> generateSequence { if (c.moveToNext()) c.getLong(c.getColumnIndex(column)) else null }.toList() }

    @Test
    fun aRowTapOpensTheReaderWhichPagesOnToTheNextChapterAndSavesWhereItStopped() {
        server = ApiServer.start(0).also { useServer(it) }
        // Chapter requests send the device id, and Robolectric's device has none, so one is set
        // before the manga screen loads chapters.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        val manga = Robolectric.buildActivity(MangaActivity::class.java,
            MangaActivity.newIntent(RuntimeEnvironment.getApplication(), 3, "The Quiet Orchard", false)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val chapters = manga.supportFragmentManager.fragments.filterIsInstance<SeriesChaptersController>().single()
        // The third row must be both loaded and laid out with a view holder before it can be
        // clicked.
        waitUntil { chapters.adapter!!.itemCount == 3 && chapters.binding.recycler.findViewHolderForAdapterPosition(2) != null }
        assertEquals(301L, chapters.adapter!!.getItem(2)!!.chapter_id)
        chapters.binding.recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The row click only records the reader intent. Nothing is launched, so the reader is
        // built from that intent by hand below.
        val intent = shadowOf(manga).nextStartedActivity
        // A device hands the intent on in a parcel.
        Parcel.obtain().writeParcelable(intent, 0)

        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        val reader = controller.get()
        val adapter = reader.recycler.adapter as ReaderActivity.PageAdapter
        waitUntil { adapter.itemCount == 2 }
        assertEquals("Missing Fruit", reader.supportActionBar!!.subtitle)
        val cache = Injekt.get<ImageCache>()
        // Layout is redone on every poll because rows are bound only after a layout pass. The wait
        // ends once the first page's cached image file holds bytes.
        waitUntil {
            // The first page starts loading when its row is laid out and bound.
            reader.recycler.apply { measure(0, 0); layout(0, 0, 480, 800) }
            cache.getImageFile(adapter.pages[0].imageUrl!!).length() > 0
        }

        reader.binding.nextButton.performClick()
        // currentPage counts from 0 while the indicator counts from 1, so the second of two pages
        // shows "2/2".
        assertEquals(1, reader.currentPage)
        assertEquals("2/2", reader.binding.pageIndicator.text.toString())
        assertEquals(1, reader.binding.seekBar.progress)
        // A next tap on the last page moves on to the following chapter, which opens at its first
        // page.
        reader.binding.nextButton.performClick()
        waitUntil { reader.supportActionBar!!.subtitle == "Footprints" }
        assertEquals(0, reader.currentPage)
        reader.binding.nextButton.performClick()

        // Tearing the reader down is what saves progress. The save is polled because it need not
        // be done when destroy returns.
        controller.pause().stop().destroy()
        waitUntil { 302L in history("history_chapter_id") && dbChapter(302).pagesLeft == 1 }
        assertTrue(dbChapter(302).lastPageRead > 0)
        assertTrue(dbChapter(302).read)
    }

    @Test
    fun aDownloadedChapterIsReadFromItsFilesWithoutTheServer() {
        server = ApiServer.start(0).also { useServer(it) }
        // Built by hand so that chapterDir resolves the same folder the reader resolves for manga
        // 3.
        val manga = MangaImpl().apply { manga_id = 3; title = "The Quiet Orchard"; url = "manga/3" }
        val synced = Robolectric.buildActivity(MangaActivity::class.java,
            MangaActivity.newIntent(RuntimeEnvironment.getApplication(), 3, "The Quiet Orchard", false)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Opening the manga screen syncs its chapters into the database, so chapter 301 exists for
        // the next line.
        waitUntil { synced.supportFragmentManager.fragments.filterIsInstance<SeriesChaptersController>().single().adapter!!.itemCount == 3 }
        val chapter = dbChapter(301).apply { isDownloaded = true }
        db.putChapter(chapter).executeAsBlocking()
        Injekt.get<ChapterStore>().chapterDir(manga, chapter).apply { mkdirs(); resolve("1.png").writeText("a"); resolve("2.png").writeText("b"); resolve("3.png").writeText("c") }
        // With the server gone, the reader can list and stream pages only from the three files
        // written above.
        server.stop()

        val reader = Robolectric.buildActivity(ReaderActivity::class.java,
            ReaderActivity.newIntent(RuntimeEnvironment.getApplication(), manga, chapter)).setup().get()

        val adapter = reader.recycler.adapter as ReaderActivity.PageAdapter
        waitUntil { adapter.itemCount == 3 }
        // Index 1 is the second page file, whose content was written as "b".
        assertEquals("b", adapter.pages[1].streamProvider!!().reader().readText())
    }

    @Test
    fun readingAChapterAgainMovesItsHistoryToTheNewTime() {
        server = ApiServer.start(0).also { useServer(it) }
        // Fetches manga 3 and its chapters from the server and saves them, as the manga screen
        // would.
        val (manga, chapters) = mangaWithChapters(3)
        fun read() {
            val controller = Robolectric.buildActivity(ReaderActivity::class.java,
                ReaderActivity.newIntent(RuntimeEnvironment.getApplication(), manga, chapters[0])).setup()
            waitUntil { (controller.get().recycler.adapter as ReaderActivity.PageAdapter).itemCount > 0 }
            controller.pause().stop().destroy()
        }

        read()
        // The first read leaves exactly one history row. single() below fails if the second read
        // adds another row instead of updating this one.
        waitUntil { history("history_last_read").isNotEmpty() }
        val first = history("history_last_read").single()
        read()
        waitUntil { history("history_last_read").single() > first }
    }
}
