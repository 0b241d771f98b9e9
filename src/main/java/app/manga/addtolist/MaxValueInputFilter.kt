/*
 * Input filter that keeps a field's resulting numeric text at or below maxValue.
 */
package app.manga.addtolist

import timber.log.Timber
import android.text.InputFilter
import android.text.Spanned

class MaxValueInputFilter(private val maxValue: Int) : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Remove the string out of destination that is to be replaced
        try {
            // Builds the text as it would read after the edit: dest before dstart, then the new
            // source slice, then dest from dend. For example, dest "9" plus a typed "9" at the end
            // gives "99".
            val newVal =
                dest!!.toString().substring(0, dstart) + source!!.subSequence(start, end)
                    .toString() + dest.toString().substring(dend, dest.toString().length)
            val input = newVal.toInt()
            // Returning null keeps the edit. With maxValue 50, "99" falls through to the empty
            // string and the typed text is dropped. Text that is not a parseable Int is dropped
            // the same way.
            if (input <= maxValue) return null
        } catch (e: Exception) {
            Timber.e(e)
        }
        return ""
    }
}
