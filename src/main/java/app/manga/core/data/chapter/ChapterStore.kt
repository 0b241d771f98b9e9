package app.manga.core.data.chapter

import android.content.Context
import app.download.DownloadQueue
import app.download.Downloader
import app.history.model.ChapterInfo
import app.history.model.MangaInfo
import java.io.File

/**
 * The chapter download manager, one for the app.
 */
class ChapterStore(private val context: Context) {

    val queue = DownloadQueue()

    val downloader = Downloader(queue)

    /**
     * Deletes the downloaded files of the chapters.
     */
    fun deleteChapters(chapters: List<ChapterInfo>, manga: MangaInfo) {
        chapters.forEach { findChapterDir(manga, it)?.deleteRecursively() }
    }

    /**
     * The folder of a downloaded chapter's pages, or null when it has none.
     */
    fun findChapterDir(manga: MangaInfo, chapter: ChapterInfo): File? =
        File(context.getExternalFilesDir("downloads") ?: File(context.filesDir, "downloads"),
            "${manga.manga_id}/${chapter.chapter_id}").takeIf { it.isDirectory }
}
