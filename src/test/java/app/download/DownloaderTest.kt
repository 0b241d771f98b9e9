package app.download

import app.database.MangaDatabase
import app.download.model.DownloadInfo
import app.history.model.ChapterImpl
import app.manga.core.data.chapter.ChapterStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import testing.mangaWithChapters
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class DownloaderTest {

    private val server = ApiServer.start(0).also { useServer(it) }
    private val store = Injekt.get<ChapterStore>()

    @After
    fun stopServer() = server.stop()

    /** Queues as the chapters tab's download action does. */
    private fun queueFromChaptersTab(manga: app.history.model.MangaInfo, selected: List<app.history.model.ChapterInfo>) {
        GlobalScope.launch(Dispatchers.IO, block = QueueChaptersTask(store.downloader, manga, selected, true, null))
    }

    @Test
    fun queuedChaptersEndDownloadedOnDiskAndInTheDatabase() {
        val (manga, chapters) = mangaWithChapters(1)
        val seen = mutableListOf<Pair<Long, Int>>()
        store.queue.statusSource.statusSubject.subscribe { synchronized(seen) { seen += it.chapter.chapter_id to it.status } }
        val selected = chapters.take(2)

        queueFromChaptersTab(manga, selected)

        waitUntil { synchronized(seen) { seen.count { it.second == 3 } == 2 } && !store.downloader.isDownloading() }
        val first = selected[0].chapter_id
        assertEquals(listOf(1, 2, 3), seen.filter { it.first == first }.map { it.second })
        selected.forEach { chapter ->
            assertTrue(store.isDownloaded(chapter, manga, false))
            assertTrue(Injekt.get<MangaDatabase>().getChapter(chapter.chapter_id).executeAsBlocking()!!.isDownloaded)
        }
        assertEquals(3, store.findChapterDir(manga, selected[0])!!.listFiles()!!.size)

        store.deleteChapters(selected.take(1), manga)
        assertFalse(store.isDownloaded(selected[0], manga, false))
    }

    @Test
    fun aChapterTheServerFailsEndsInErrorAndTheRestGoOn() {
        val (manga, chapters) = mangaWithChapters(1)
        val missing = ChapterImpl().apply { chapter_id = 999; manga_id = 1; name = "Gone"; chapter_folder_name = "chapter-999" }

        queueFromChaptersTab(manga, listOf(missing, chapters[2]))

        waitUntil { store.queue.downloads.size == 2 && store.queue.downloads.all { it.status >= 3 } }
        assertEquals(listOf(4, 3), store.queue.downloads.map(DownloadInfo::status))
        assertFalse(store.isDownloaded(missing, manga, false))
    }
}
