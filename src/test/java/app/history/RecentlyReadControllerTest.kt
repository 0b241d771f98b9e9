/*
 * Hosts RecentlyReadController in ControllerHostActivity's router, after seeding mangas, chapters
 * and history with raw SQL that bypasses the model classes. show sets the controller as the
 * router's root, and titles and row read the adapter and the bound rows. The tests check the
 * newest-first order, what a row click and a cover click open, and how removal empties the list.
 */
package app.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.database.MangaDatabase
import app.history.model.ChapterInfo
import com.bluelinelabs.conductor.RouterTransaction
import com.cyvilix.client.R
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.ui.reader.ReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.ControllerHostActivity
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class RecentlyReadControllerTest {

    private val db = Injekt.get<MangaDatabase>()
    /**
     * JUnit builds a new instance for every test, so each test gets a fresh host activity from
     * this initializer.
     */
    private val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()

    /**
     * Runs the SQL on the writable SQLite database under MangaDatabase's wrapper.
     */
    private fun sql(statement: String) = db.db.lowLevel().sqliteOpenHelper().writableDatabase.execSQL(statement)

    private fun manga(id: Int, title: String) = sql("""INSERT INTO mangas(source, url, title, status, favorite,
        initialized, viewer, chapter_flags, manga_id, manga_genres, manga_status)
        VALUES(0, 'manga/$id', '$title', 0, 0, 1, 0, 0, $id, '', 'Ongoing')""")

    /**
     * SQLite has no boolean literal here, so read is written as 1 or 0.
     */
    private fun chapter(id: Int, mangaId: Int, number: Float, read: Boolean) = sql("""INSERT INTO chapters(chapter_id,
        manga_id, url, name, read, read_time, last_page_read, chapter_number, source_order, date_fetch, date_upload,
        chapter_folder_name, chapter_watched_history_by_user, downloaded)
        VALUES($id, $mangaId, 'chapter/$id', 'Chapter $number', ${if (read) 1 else 0}, 0, 0, $number, 0, 0, 0, '', '', 0)""")

    /**
     * history_last_read orders the list, and the higher value is the newer row.
     */
    private fun history(chapterId: Int, lastRead: Long) =
        sql("INSERT INTO history(history_chapter_id, history_last_read, history_time_read) VALUES($chapterId, $lastRead, 0)")

    private fun show(): RecentlyReadController {
        val controller = RecentlyReadController()
        activity.router.setRoot(RouterTransaction.with(controller))
        return controller
    }

    private fun RecentlyReadController.titles() = adapter!!.currentItems.map { it.mangaChapterHistory!!.manga.title }

    private fun RecentlyReadController.row(position: Int) =
        view!!.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(position)!!.itemView

    /** Iron Lantern read last, at chapter 1 of 1 and 2; Salt before it, at chapter 1 of 1 and 3. */
    private fun seed() {
        // Chapter 101 of manga 1 was read at 2000 and chapter 201 of manga 2 at 1000, so Iron
        // Lantern is listed before Salt.
        manga(1, "Iron Lantern"); chapter(102, 1, 2f, false); chapter(101, 1, 1f, true)
        manga(2, "Salt"); chapter(201, 2, 1f, true); chapter(203, 2, 3f, false)
        history(201, 1000); history(101, 2000)
    }

    @Test
    fun rowsNewestFirstContinueWithTheNextChapterAndCoverOpensTheManga() {
        seed()
        val controller = show()
        waitUntil { controller.titles().size == 2 }
        assertEquals(listOf("Iron Lantern", "Salt"), controller.titles())
        assertEquals(activity.getString(R.string.nav_my_history), activity.supportActionBar!!.title)

        // Iron Lantern's last-read chapter is number 1, so the reader opens its chapter 102, which
        // is number 2.
        controller.row(0).performClick()
        val reader = shadowOf(activity).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
        assertEquals(102L, (reader.getSerializableExtra("chapter") as ChapterInfo).chapter_id)

        // Salt has chapter 203, numbered 3, but no chapter numbered 2, and the tap shows the
        // no_next_chapter toast instead of opening the reader.
        controller.row(1).performClick()
        assertEquals(activity.getString(R.string.no_next_chapter), ShadowToast.getTextOfLatestToast())

        controller.row(0).findViewById<View>(R.id.cover).performClick()
        val manga = shadowOf(activity).nextStartedActivity
        assertEquals(MangaActivity::class.java.name, manga.component!!.className)
        // The default is -1, so the check needs a real arg_id of 1.
        assertEquals(1L, manga.getLongExtra("arg_id", -1))
    }

    @Test
    fun removeDeletesTheMangasHistoryAndAnEmptyHistoryShowsTheEmptyView() {
        seed()
        // With 102 read at 1500 the list holds three rows: Iron Lantern at 2000, Iron Lantern at
        // 1500 and Salt at 1000.
        history(102, 1500)
        val controller = show()
        waitUntil { controller.titles().size == 3 }

        // Removing row 0 drops both Iron Lantern rows, so only Salt remains. Removing Salt then
        // empties the history and shows the empty view.
        controller.row(0).findViewById<View>(R.id.remove).performClick()
        waitUntil { controller.titles() == listOf("Salt") }
        controller.row(0).findViewById<View>(R.id.remove).performClick()

        val empty = controller.view!!.findViewById<View>(R.id.empty_view)
        waitUntil { empty.visibility == View.VISIBLE }
    }
}
