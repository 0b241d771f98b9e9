package app.async

import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Turns the API's "yyyy-MM-dd HH:mm:ss" dates into a time relative to now; other text is kept as it is.
 */
object DateFormatter {
    fun format(date: String?): String {
        if (date == null) return ""
        return try {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date)!!.time
            DateUtils.getRelativeTimeSpanString(time).toString()
        } catch (e: ParseException) {
            date
        }
    }
}
