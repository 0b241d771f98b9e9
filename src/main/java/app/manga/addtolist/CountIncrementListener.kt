/*
 * Raises the chapter or volume field by one per click, keeps the sheet's count in step, and
 * refuses a step past a known limit.
 */
package app.manga.addtolist

import android.view.View

class CountIncrementListener(
    private val type: Int, // 0 = فصول (upChapter), 1 = مجلدات (upVolume)
    private val sheet: AddToListSheet,
    private val limit: Int?
) : View.OnClickListener {
    override fun onClick(view: View) {
        val field = when (type) {
            0 -> sheet.binding.chapterValue
            1 -> sheet.binding.volumeValue
            else -> throw NullPointerException()
        }
        // An empty or non-numeric field counts as 0, so the first tap shows 1.
        val next = (field.text.toString().toIntOrNull() ?: 0) + 1
        // Without a known limit the value can grow freely
        if (limit != null && next > limit) return
        if (type == 0) sheet.chapterCount = next else sheet.volumeCount = next
        field.setText(next.toString())
    }
}
