/*
 * Pairs a manga with its downloaded chapter count. Equality needs both to match, using the manga's
 * own equals, and hashCode combines them as 31 times the manga hash plus the count.
 */
package app.history.model

class DownloadedManga(
    val manga: MangaInfo,
    val downloadedChapterCount: Int,
) {

    override fun equals(other: Any?): Boolean {
        return this === other || other is DownloadedManga &&
            manga == other.manga &&
            downloadedChapterCount == other.downloadedChapterCount
    }

    override fun hashCode(): Int {
        var result = manga.hashCode()
        result = 31 * result + downloadedChapterCount
        return result
    }

    override fun toString(): String {
        return "DownloadedManga(manga=$manga, downloadedChapterCount=$downloadedChapterCount)"
    }
}
