/*
 * Describes a move from one reader chapter to another, forward as Next or backward as Prev, with a
 * target that may be null.
 */
package app.reader.chapter

sealed class ChapterTransition {

    abstract val from: ReaderChapter
    abstract val to: ReaderChapter?

    /**
     * Transition between two chapters.
     */
    class Next(override val from: ReaderChapter, override val to: ReaderChapter?) : ChapterTransition()

    /**
     * Transition between two chapters.
     */
    class Prev(override val from: ReaderChapter, override val to: ReaderChapter?) : ChapterTransition()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChapterTransition) return false

        // Neither the subclass nor the order is compared, so Next(a, b), Prev(a, b) and Next(b, a)
        // are all equal to one another.
        return (from == other.from && to == other.to) ||
               (from == other.to && to == other.from)
    }

    override fun hashCode(): Int {
        // Symmetric in from and to, as equals also matches swapped chapters
        var result = from.hashCode()
        result += (to?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The chapters are shown by URL, and a null target prints as null.
        return "${this::class.java.simpleName}(from=${from.chapter.url}, to=${to?.chapter?.url})"
    }
}
