/*
 * Sorts chapters by descending sourceOrder because b is compared first, so 5 sorts before 2.
 */
package app.reader

import app.history.model.ChapterInfo

class ChapterSourceComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as ChapterInfo).sourceOrder, (a as ChapterInfo).sourceOrder)

}
