/*
 * A preference row whose icon is tinted with iconColor and whose summary is read from the stored
 * tracker token each time it is asked for.
 */
package com.cyvilix.client.widget.preference

import android.content.Context
import android.util.AttributeSet
import androidx.core.graphics.drawable.DrawableCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.prefs.AppPreferences
import com.cyvilix.client.R
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The tracker's row: its icon in the tracker's colour and, as summary, whether an account is linked.
 */
class TrackerPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

    var iconColor: Int = 0

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        // mutate keeps the tint from spreading to other users of the same drawable.
        icon?.let { DrawableCompat.setTint(it.mutate(), iconColor) }
        super.onBindViewHolder(holder)
    }

    override fun getSummary(): CharSequence = context.getString(
        if (Injekt.get<AppPreferences>().secondAppAuthWebToken().isNullOrEmpty()) R.string.tracker_not_logged_in
        else R.string.tracker_logged_in)

    /**
     * Made public so other code can redraw the row, and with it the summary, after the token
     * changes.
     */
    public override fun notifyChanged() = super.notifyChanged()
}
