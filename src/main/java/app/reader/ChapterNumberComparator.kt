/*
 * Orders chapters by ascending chapter_number; every element must be a ChapterInfo, or the cast
 * throws.
 */
package app.reader

import app.history.model.ChapterInfo

class ChapterNumberComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as ChapterInfo).chapter_number, (b as ChapterInfo).chapter_number)

}
