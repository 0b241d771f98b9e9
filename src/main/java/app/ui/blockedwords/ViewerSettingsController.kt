/*
 * Builds the reader settings screen in code: two number lists and four switches, each with a
 * default value. IntListPreference stores the lists' choices as ints while the list itself keeps
 * working with string entry values.
 */
package app.ui.blockedwords

import android.content.Context
import androidx.preference.ListPreference
import androidx.preference.PreferenceScreen
import com.cyvilix.client.R

/**
 * The reader's settings, under the keys that AppPreferences reads.
 */
class ViewerSettingsController : BaseSettingsFragment() {
    override fun buildPreferences(screen: PreferenceScreen): Any = with(screen) {
        title = context.getString(R.string.pref_category_reader)

        // The row is set up inside apply before addPreference, so its key and default are known
        // when it joins the screen.
        addPreference(IntListPreference(context).apply {
            key = "pref_default_viewer_key"
            title = context.getString(R.string.pref_default_viewer)
            entries = context.resources.getStringArray(R.array.viewers)
            // One string per entry of R.array.viewers; each must parse as an int.
            entryValues = arrayOf("1", "2", "3", "4")
            setDefaultValue("1")
            // "%s" makes the summary show the chosen entry.
            summary = "%s"
        })
        addPreference(IntListPreference(context).apply {
            key = "pref_reader_theme_key"
            title = context.getString(R.string.pref_reader_theme)
            entries = context.resources.getStringArray(R.array.reader_themes)
            entryValues = arrayOf("0", "1")
            setDefaultValue("1")
            summary = "%s"
        })
        switchPreference {
            key = "fullscreen"
            title = context.getString(R.string.pref_fullscreen)
            setDefaultValue(true)
        }
        switchPreference {
            key = "pref_keep_screen_on_key"
            title = context.getString(R.string.pref_keep_screen_on)
            setDefaultValue(true)
        }
        switchPreference {
            key = "pref_show_page_number_key"
            title = context.getString(R.string.pref_show_page_number)
            setDefaultValue(true)
        }
        switchPreference {
            key = "crop_borders"
            title = context.getString(R.string.pref_crop_borders)
            setDefaultValue(false)
        }
    }
}

/**
 * A list whose choice is stored as a number, as the reader reads it.
 */
private class IntListPreference(context: Context) : ListPreference(context) {
    /**
     * String defaults pass through here too, so every value this list stores must be an int
     * string.
     */
    override fun persistString(value: String?): Boolean = persistInt(value!!.toInt())

    /**
     * The stored int is read back as text so that ListPreference can match it to entryValues: a
     * stored 3 becomes "3", the third viewer.
     */
    override fun getPersistedString(defaultReturnValue: String?): String =
        getPersistedInt(defaultReturnValue!!.toInt()).toString()
}
