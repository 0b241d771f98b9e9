/*
 * Exercises the downloaded-manga grid end to end against a local ApiServer. Chapters are first
 * downloaded through the real ChapterStore downloader, and the test waits for their queue status.
 * The controller is then pushed on a host activity's router, its single cell is checked, opened
 * and deleted through the confirm dialog. The second test sends the activity state through a
 * Parcel and restores it in a new activity. It then confirms that the delete dialog rebuilt there
 * still deletes the right manga.
 */
package app.ui.downloaded

import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.MangaDatabase
import app.manga.core.data.chapter.ChapterStore
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bluelinelabs.conductor.RouterTransaction
import com.cyvilix.client.R
import com.cyvilix.client.ui.manga.MangaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import testing.ControllerHostActivity
import testing.mangaWithChapters
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class DownloadedMangaControllerTest {

    /**
     * Each test instance starts its own server on a free port and registers it through useServer,
     * and the After method stops it.
     */
    private val server = ApiServer.start(0).also { useServer(it) }
    private val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()
    private val store = Injekt.get<ChapterStore>()

    @After
    fun stopServer() = server.stop()

    @Test
    fun showsTheDownloadedMangaOpensItAndDeletesItsChapters() {
        val (manga, chapters) = mangaWithChapters(1)
        // Two chapters are queued, and both must reach status 3 before the screen opens.
        store.downloader.queueChapters(manga, chapters.take(2), true)
        waitUntil { store.queue.downloads.count { it.status == 3 } == 2 }

        // The controller is built with a null argument.
        val controller = DownloadedMangaController(null)
        activity.router.pushController(RouterTransaction.with(controller))
        val grid = controller.view!!.findViewById<RecyclerView>(R.id.autofit_grid_recycler)
        // The grid fills asynchronously, so the test polls until the one manga's cell is laid out.
        waitUntil { grid.childCount == 1 }
        val cell = grid.getChildAt(0)
        assertEquals(manga.title, cell.findViewById<TextView>(R.id.seriesTitle).text.toString())
        // The count label must be the string for two downloaded chapters.
        assertEquals(activity.getString(R.string.label_downloaded_count_two), cell.findViewById<TextView>(R.id.downloadCount).text.toString())

        cell.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MangaActivity::class.java.name, opened.component!!.className)
        // Opening from this screen passes from_downloaded = true to MangaActivity.
        assertTrue(opened.getBooleanExtra("from_downloaded", false))

        // A long press asks before deleting, and the positive button confirms.
        cell.performLongClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

        // The empty view appears once the manga's chapters are gone, and the adapter then has no
        // items.
        waitUntil { controller.view!!.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
        assertEquals(0, grid.adapter!!.itemCount)
        chapters.take(2).forEach {
            // The store reports each chapter as gone at once, while the database flag is polled
            // because it may be cleared later.
            assertFalse(store.isDownloaded(it, manga, false))
            waitUntil { !Injekt.get<MangaDatabase>().getChapter(it.chapter_id).executeAsBlocking()!!.isDownloaded }
        }
    }

    @Test
    fun theDeleteDialogRestoredAfterTheProcessEndsDeletesTheSameManga() {
        val (manga, chapters) = mangaWithChapters(1)
        store.downloader.queueChapters(manga, chapters.take(2), true)
        waitUntil { store.queue.downloads.count { it.status == 3 } == 2 }

        // A separate host activity is built so it can be saved and destroyed while the dialog is
        // open.
        val first = Robolectric.buildActivity(ControllerHostActivity::class.java).setup()
        val controller = DownloadedMangaController(null)
        first.get().router.pushController(RouterTransaction.with(controller))
        val grid = controller.view!!.findViewById<RecyclerView>(R.id.autofit_grid_recycler)
        waitUntil { grid.childCount == 1 }
        grid.getChildAt(0).performLongClick()

        // The saved state goes through a parcel, as it does when the process is ended and started again.
        val saved = Bundle().also { first.saveInstanceState(it) }
        // The first activity is fully torn down before the restore, as when the process is ended.
        first.pause().stop().destroy()
        val parcel = Parcel.obtain()
        saved.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The test's class loader is passed so classes inside the bundle can be read back from the
        // parcel.
        val restored = parcel.readBundle(javaClass.classLoader)!!
        parcel.recycle()
        // The new activity rebuilds the router and the open delete dialog from the restored
        // bundle.
        Robolectric.buildActivity(ControllerHostActivity::class.java).setup(restored)

        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

        // Both chapters losing their download flag shows that the restored dialog kept which manga
        // to delete.
        chapters.take(2).forEach {
            waitUntil { !Injekt.get<MangaDatabase>().getChapter(it.chapter_id).executeAsBlocking()!!.isDownloaded }
        }
    }
}
