package app.history

import com.cyvilix.client.source.model.SChapter

/**
 * Lower chapter numbers first, the order in which continueReading looks for the next chapter.
 */
object ChapterComparator : Comparator<SChapter> by Comparator(ChapterNumberOrder.ascendingOrder)
