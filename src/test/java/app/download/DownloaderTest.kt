/*
 * Exercises the download pipeline behind ChapterStore: the chapters tab or QueueChaptersTask feeds
 * the downloader's queue, the queue's status subject reports each chapter's progress, and finished
 * chapters are checked on disk and in MangaDatabase. Every test instance starts a server from its
 * field initializer, and stopServer stops whichever one the field holds at the end. The tests wait
 * on recorded statuses, on the queue contents and on isDownloading, because downloads finish off
 * the test thread.
 */
package app.download

import android.os.Looper
import app.async.CoroutineHelper
import app.chapter.bind.SeriesChaptersController
import app.database.MangaDatabase
import app.download.model.DownloadInfo
import app.history.model.ChapterImpl
import app.manga.core.data.chapter.ChapterStore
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import server.ApiServer
import testing.mangaWithChapters
import testing.setDeviceId
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class DownloaderTest {

    private var server = ApiServer.start(0).also { useServer(it) }
    private val store = Injekt.get<ChapterStore>()

    @After
    fun stopServer() {
        server.stop()
    }

    /** Queues as the chapters tab's download action does, for chapters the tab can't list. */
    private fun queueFromChaptersTab(manga: app.history.model.MangaInfo, selected: List<app.history.model.ChapterInfo>) {
        // Runs QueueChaptersTask on the IO dispatcher with the arguments the chapters tab's
        // download action passes, so chapters the tab doesn't list can still be queued.
        CoroutineHelper.launchIO(QueueChaptersTask(store.downloader, manga, selected, true, null))
    }

    /** Opens the manga screen's chapters tab as the catalogue does. */
    private fun chaptersTab(id: Long): SeriesChaptersController {
        val intent = MangaActivity.newIntent(RuntimeEnvironment.getApplication(), id, "Manga $id", false)
        val activity = Robolectric.buildActivity(MangaActivity::class.java, intent).setup().get()
        activity.binding.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<SeriesChaptersController>().single()
    }

    @Test
    fun chaptersDownloadedFromTheChaptersTabEndOnDiskAndInTheDatabase() {
        setDeviceId()
        val seen = mutableListOf<Pair<Long, Int>>()
        // Records a (chapter id, status) pair for every emission. The list is guarded by
        // synchronized because it is written from the subject's thread and read by waitUntil.
        store.queue.statusSource.statusSubject.subscribe { synchronized(seen) { seen += it.chapter.chapter_id to it.status } }
        val tab = chaptersTab(1)
        waitUntil { tab.adapter!!.currentItems.size == 3 }

        // One row is picked through the download click and a second by toggling its selection. The
        // selection is captured before the action runs, so later checks use those same two
        // chapters.
        tab.onDownloadClick(0, false)
        tab.adapter!!.toggleSelection(1)
        val selected = tab.getSelectedChapters()
        val manga = tab.presenter.mangaInfo!!
        tab.onActionItemClicked(tab.actionMode!!, RoboMenuItem(R.id.action_download))

        // Waits for two emissions of status 3 and for the downloader to be idle. The first
        // chapter's statuses must read 1, 2, 3, each once and in that order.
        waitUntil { synchronized(seen) { seen.count { it.second == 3 } == 2 } && !store.downloader.isDownloading() }
        val first = selected[0].chapter_id
        assertEquals(listOf(1, 2, 3), seen.filter { it.first == first }.map { it.second })
        selected.forEach { chapter ->
            assertTrue(store.isDownloaded(chapter, manga, false))
            assertTrue(Injekt.get<MangaDatabase>().getChapter(chapter.chapter_id).executeAsBlocking()!!.isDownloaded)
        }
        // The first chapter's directory ends up holding exactly three files.
        assertEquals(3, store.findChapterDir(manga, selected[0])!!.listFiles()!!.size)
        // The tab's row shows the status the downloader emitted.
        val downloaded = tab.activity!!.getString(R.string.chapter_downloaded)
        waitUntil {
            // Forces a layout so the chapter's row is bound before its label is read.
            tab.binding.recycler.apply { measure(0, 0); layout(0, 0, 480, 1600) }
            tab.findChapterViewHolder(selected[0])?.itemView?.findViewById<android.widget.TextView>(R.id.series_download_text)?.text == downloaded
        }

        // After the delete the chapter is no longer downloaded, and queueing it again produces a
        // third status-3 emission.
        store.deleteChapters(selected.take(1), manga)
        assertFalse(store.isDownloaded(selected[0], manga, false))
        // A deleted chapter can be downloaded again.
        queueFromChaptersTab(manga, selected.take(1))
        waitUntil { synchronized(seen) { seen.count { it.second == 3 } == 3 } && store.isDownloaded(selected[0], manga, false) }
    }

    @Test
    fun aChapterTheServerFailsEndsInErrorAndTheRestGoOn() {
        val (manga, chapters) = mangaWithChapters(1)
        // This chapter exists only locally and does not come from mangaWithChapters.
        val missing = ChapterImpl().apply { chapter_id = 999; manga_id = 1; name = "Gone"; chapter_folder_name = "chapter-999" }

        queueFromChaptersTab(manga, listOf(missing, chapters[2]))

        // Waits until both entries reach status 3 or higher. The queue keeps them in order: the
        // unavailable chapter ends at 4 and chapters[2] at 3.
        waitUntil { store.queue.downloads.size == 2 && store.queue.downloads.all { it.status >= 3 } }
        assertEquals(listOf(4, 3), store.queue.downloads.map(DownloadInfo::status))
        assertFalse(store.isDownloaded(missing, manga, false))
        // A chapter already downloaded is not queued again.
        store.downloader.queueChapters(manga, listOf(chapters[2]), false)
        assertEquals(2, store.queue.downloads.size)
    }

    @Test
    fun aChapterThatFailedWhileTheServerWasDownDownloadsWhenQueuedAgain() {
        val (manga, chapters) = mangaWithChapters(1)
        // Keeps the port so the restarted server is reachable at the same address the client
        // already uses.
        val port = server.url().trimEnd('/').substringAfterLast(':').toInt()
        server.stop()
        queueFromChaptersTab(manga, chapters.take(1))
        // With the server stopped, the single entry ends at status 4 and the downloader goes idle.
        waitUntil { store.queue.downloads.singleOrNull()?.status == 4 && !store.downloader.isDownloading() }

        server = ApiServer.start(port)
        queueFromChaptersTab(manga, chapters.take(1))

        // singleOrNull is null when the queue holds two entries, so this wait passes only if
        // queueing again reused the failed entry and that entry then reached status 3.
        waitUntil { store.queue.downloads.singleOrNull()?.status == 3 }
        assertTrue(store.isDownloaded(chapters[0], manga, false))
    }
}
