/*
 * Pushes the download queue controller into a bare host activity and checks that it shows its
 * empty view with nothing queued. It then queues two chapters of a seeded manga on the shared
 * downloader and waits for the listed rows. The server is registered with useServer so the
 * downloader fetches from it. Each row's status text is compared with the download_status string
 * array until both rows show the entry at index 3.
 */
package com.cyvilix.client.ui.download.queue

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.manga.core.data.chapter.ChapterStore
import com.bluelinelabs.conductor.RouterTransaction
import com.cyvilix.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import testing.ControllerHostActivity
import testing.mangaWithChapters
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class DownloadQueueControllerTest {

    private val server = ApiServer.start(0).also { useServer(it) }
    /**
     * setup() attaches the host's router, so pushing a controller below builds its view at once
     * and controller.view is set.
     */
    private val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()

    @After
    fun stopServer() = server.stop()

    private fun rowText(recycler: RecyclerView, row: Int, id: Int) =
        recycler.getChildAt(row).findViewById<TextView>(id).text.toString()

    @Test
    fun listsTheQueuedChaptersWithTheirStatusAndShowsEmptyWhenNone() {
        val controller = DownloadQueueController()
        activity.router.pushController(RouterTransaction.with(controller))
        val view = controller.view!!
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.empty_view).visibility)

        val (manga, chapters) = mangaWithChapters(2)
        Injekt.get<ChapterStore>().downloader.queueChapters(manga, chapters.take(2), true)

        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        // Index 3 of the status array is the text both rows must reach before the wait ends.
        val done = activity.resources.getStringArray(R.array.download_status)[3]
        // Row count alone could pass while downloads still run, so both rows' status must also
        // match.
        waitUntil { recycler.childCount == 2 && (0..1).all { rowText(recycler, it, R.id.download_status) == done } }
        assertEquals(View.GONE, view.findViewById<View>(R.id.empty_view).visibility)
        // Row 0 shows the manga title, and row 1 the second chapter's name, so rows follow the
        // queue order.
        assertEquals(manga.title, rowText(recycler, 0, R.id.download_manga_title))
        assertEquals(chapters[1].name, rowText(recycler, 1, R.id.download_chapter_title))
    }
}
