/*
 * Compares two chapters by chapter_number. Mode 0 puts higher numbers first and mode 1 puts lower
 * numbers first. The companion holds one shared instance of each.
 */
package app.history

import com.cyvilix.client.source.model.SChapter

class ChapterNumberOrder(private val order: Int) : (SChapter, SChapter) -> Int {
    override operator fun invoke(first: SChapter, second: SChapter): Int {
        return when(order) {
            0 -> second.chapter_number.compareTo(first.chapter_number)
            1 -> first.chapter_number.compareTo(second.chapter_number)
            else -> throw KotlinNullPointerException()
        }
    }

    companion object {
        val descendingOrder = ChapterNumberOrder(0)
        val ascendingOrder = ChapterNumberOrder(1)
    }
}
