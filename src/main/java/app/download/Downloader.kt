/*
 * Queues chapters into the store's shared DownloadQueue and drains it on one background thread.
 * queueChapters adds entries at status 1, start launches the worker unless one runs, and the
 * worker takes the first status-1 entry each turn. Each status change goes through setStatus,
 * which sets it, emits the entry on the queue's relay and tells the download notification.
 */
package app.download

import android.content.Context
import app.config.AppConfig
import app.database.MangaDatabase
import app.download.model.DownloadInfo
import app.history.model.ChapterInfo
import app.history.model.MangaInfo
import app.manga.core.data.chapter.ChapterStore
import app.manga.source.PageSource
import app.shared.core.data.notification.Notifications
import com.cyvilix.client.data.download.DownloadService
import com.jakewharton.rxrelay.BehaviorRelay
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Downloads the queued chapters one at a time, each as the zip of its pages that the API offers,
 * unpacked into the chapter's folder.
 */
class Downloader(private val context: Context, private val store: ChapterStore) {

    private val queue get() = store.queue

    /** Whether the downloader runs. */
    val runningRelay: BehaviorRelay<Boolean> = BehaviorRelay.create(false)

    private var worker: Thread? = null

    fun isDownloading(): Boolean = runningRelay.value

    fun queueChapters(manga: MangaInfo, chapters: List<ChapterInfo>, autoStart: Boolean) {
        // A chapter whose download failed is queued again.
        queue.downloads.removeAll { d -> d.status == 4 && chapters.any { it.chapter_id == d.chapter.chapter_id } }
        // Skips chapters already in the queue at any other status and those whose folder exists,
        // so a chapter is not queued twice.
        chapters.filter { chapter -> queue.downloads.none { it.chapter.chapter_id == chapter.chapter_id } }
            .filterNot { store.isDownloaded(it, manga, true) }
            .forEach { chapter ->
                val download = DownloadInfo(manga, chapter)
                queue.downloads += download
                setStatus(download, 1)
            }
        if (autoStart) start()
    }

    @Synchronized
    fun start() {
        // With start synchronized, this guard keeps two calls from both launching a worker; with
        // nothing at status 1 there is nothing to run.
        if (isDownloading() || queue.downloads.none { it.status == 1 }) return
        runningRelay.call(true)
        DownloadService.start(context)
        worker = Thread {
            while (true) {
                // Entries queued while the worker runs are picked up, since each turn searches the
                // list again.
                val download = queue.downloads.firstOrNull { it.status == 1 } ?: break
                download(download)
            }
            runningRelay.call(false)
        }.apply { start() }
    }

    private fun download(download: DownloadInfo) {
        setStatus(download, 2)
        try {
            val response = Injekt.get<PageSource>().mangaService
                .downloadChapter(download.chapter.chapter_id, Injekt.get<AppConfig>().config).execute()
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
            val dir = store.chapterDir(download.manga, download.chapter)
            // Pages go into a sibling folder ending in _tmp, first cleared of any earlier attempt,
            // so the chapter folder changes only once all pages are written.
            val tmp = File(dir.parentFile, dir.name + "_tmp").apply { deleteRecursively(); mkdirs() }
            // Entry paths are cut to their last name, so a/b/001.jpg lands as 001.jpg in the
            // folder.
            ZipInputStream(response.body()!!.byteStream()).use { zip ->
                generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
                    File(tmp, File(entry.name).name).outputStream().use { zip.copyTo(it) }
                }
            }
            dir.deleteRecursively()
            if (!tmp.renameTo(dir)) throw IOException("Could not move $tmp")
            download.chapter.isDownloaded = true
            Injekt.get<MangaDatabase>().putChapter(download.chapter).executeAsBlocking()
            setStatus(download, 3)
        } catch (e: Exception) {
            // Any failure, including a non-success HTTP code or a failed rename, marks the entry
            // 4, which queueChapters lets be queued again.
            setStatus(download, 4)
        }
    }

    private fun setStatus(download: DownloadInfo, status: Int) {
        download.status = status
        queue.statusSource.statusSubject.call(download)
        Injekt.get<Notifications>().downloadChapterNotification.onStatus(download)
    }
}
