package app.ui.blockedwords

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

// A row is set up before it joins the group, so that its key is known when its stored value is read.
inline fun PreferenceGroup.preference(block: Preference.() -> Unit): Preference =
    Preference(context).apply(block).also { addPreference(it) }

inline fun PreferenceGroup.switchPreference(block: SwitchPreferenceCompat.() -> Unit): SwitchPreferenceCompat =
    SwitchPreferenceCompat(context).apply(block).also { addPreference(it) }

// A category joins first, so that the rows added inside it reach the screen's preference manager.
inline fun PreferenceGroup.preferenceCategory(block: PreferenceCategory.() -> Unit): PreferenceCategory =
    PreferenceCategory(context).also { addPreference(it) }.apply(block)

fun Controller.withFadeTransaction(): RouterTransaction =
    RouterTransaction.with(this).pushChangeHandler(FadeChangeHandler()).popChangeHandler(FadeChangeHandler())
