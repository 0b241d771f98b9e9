package app.reader.loader

import app.cache.ImageCache
import app.reader.chapter.ReaderChapter
import app.reader.chapter.ReaderPage
import app.manga.source.PageSource
import rx.Observable
import java.io.File

/**
 * Gives the pages of one chapter, each with a stream of its image: read from the server through
 * the image cache, or from the chapter's downloaded files.
 */
class PageLoader(
    private val chapter: ReaderChapter,
    private val source: PageSource,
    private val cache: ImageCache,
    private val downloadedDir: File?
) {

    fun getPages(): Observable<List<ReaderPage>> {
        if (downloadedDir != null) {
            val files = downloadedDir.listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }
            return Observable.just(files.mapIndexed { i, file ->
                ReaderPage(i, file.name, streamProvider = { file.inputStream() })
            })
        }
        return source.fetchPages(chapter.chapter).map { pages ->
            pages.mapIndexed { i, page ->
                ReaderPage(i, page.url, page.imageUrl).also { it.streamProvider = { imageStream(it) } }
            }
        }
    }

    /**
     * The page's image, fetched once into the image cache.
     */
    private fun imageStream(page: ReaderPage): java.io.InputStream {
        val file = cache.getImageFile(page.imageUrl!!)
        if (!file.exists()) {
            val response = source.fetchPageImage(page).toBlocking().first()
            // Written aside and moved in whole, so a fetch cut short leaves no broken page behind.
            val part = File(file.path + ".part")
            response.body()!!.use { body -> part.outputStream().use { body.byteStream().copyTo(it) } }
            part.renameTo(file)
        }
        return file.inputStream()
    }

    fun destroy() {}
}
