package app.manga.core.data.chapter

import android.content.Context
import android.net.Uri
import app.download.DownloadQueue
import app.download.Downloader
import app.history.model.ChapterInfo
import app.history.model.MangaInfo
import app.prefs.AppPreferences
import app.shared.core.data.notification.Notifications
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/**
 * The chapter download manager, one for the app.
 */
class ChapterStore(private val context: Context) {

    val queue = DownloadQueue()

    val downloader = Downloader(context, this)

    /**
     * Whether the chapter's pages are in the download folder.
     */
    fun isDownloaded(chapter: ChapterInfo, manga: MangaInfo, skipCache: Boolean): Boolean =
        findChapterDir(manga, chapter) != null

    /**
     * Deletes the downloaded files of the chapters, and their downloads from the queue, so that
     * they can be downloaded again.
     */
    fun deleteChapters(chapters: List<ChapterInfo>, manga: MangaInfo) {
        chapters.forEach { findChapterDir(manga, it)?.deleteRecursively() }
        queue.downloads.removeAll { download -> chapters.any { it.chapter_id == download.chapter.chapter_id } }
    }

    /**
     * Shows the message in the download notification; null clears it.
     */
    fun setStatusMessage(message: String?) {
        Injekt.get<Notifications>().downloadChapterNotification.setStatusMessage(message)
    }

    /**
     * The folder a chapter's pages are downloaded to, under the download_directory setting. It is
     * named by the manga's id, which every screen's manga has, unlike its folder name.
     */
    fun chapterDir(manga: MangaInfo, chapter: ChapterInfo): File =
        File(Uri.parse(Injekt.get<AppPreferences>().downloadDirectory().get()).path!!,
            "${manga.manga_id}/${chapter.chapter_folder_name}")

    /**
     * The folder of a downloaded chapter's pages, or null when it has none.
     */
    fun findChapterDir(manga: MangaInfo, chapter: ChapterInfo): File? =
        chapterDir(manga, chapter).takeIf { it.isDirectory }
}
