/*
 * Holds the current chapter together with its previous and next chapters, either of which may be
 * null.
 */
package app.reader.chapter

data class ViewerChapters(
        val currChapter: ReaderChapter,
        val prevChapter: ReaderChapter?,
        val nextChapter: ReaderChapter?,
)
