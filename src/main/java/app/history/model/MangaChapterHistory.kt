/*
 * Joins a manga, an optional chapter and a history record into one value. Equality compares all
 * three through their own equals methods.
 */
package app.history.model

class MangaChapterHistory(
    val manga: MangaInfo,
    val chapter: ChapterInfo?,
    val history: ChapterHistory
) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is MangaChapterHistory &&
            manga == other.manga &&
            chapter == other.chapter &&
            history == other.history
    }

    override fun hashCode(): Int {
        var result = manga.hashCode()
        // A null chapter adds 0 to the hash, and Kotlin's == treats two null chapters as equal.
        result = 31 * result + chapter.hashCode()
        result = 31 * result + history.hashCode()
        return result
    }

    override fun toString(): String {
        return "MangaChapterHistory(manga=$manga, chapter=$chapter, history=$history)"
    }
}
