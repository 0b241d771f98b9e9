/*
 * Builds the main settings screen. Its rows are a theme switch, an entry into reader settings, one
 * tracker row, and rows for blocked words, sharing, the disclaimer and the about screen. Most
 * clicks go to separate listener classes that are handed this fragment. The fragment also
 * implements TrackerLogoutDialog.Listener, so the logout dialog can call back into it. When the
 * tracker state changes, the tracker row is found again by its key and redrawn.
 */
package app.ui.blockedwords

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import androidx.preference.PreferenceScreen
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.cyvilix.client.R
import com.cyvilix.client.widget.preference.TrackerPreference

/**
 * Fragment that shows the main app settings.
 */
class MainSettingsFragment : BaseSettingsFragment(), TrackerLogoutDialog.Listener {


    override fun buildPreferences(screen: PreferenceScreen): Any = with(screen) {
        title = context.getString(R.string.label_settings)

        preferenceCategory {

            title = context.getString(R.string.pref_category_general)



            switchPreference {
                key = "pref_theme_key"
                title = context.getString(R.string.pref_theme)
                setDefaultValue(false)

                // Any toggle recreates the activity, so the stored choice takes effect at once;
                // the switch starts off by default.
                onPreferenceChangeListener = RecreateOnChangeListener(this@MainSettingsFragment)
            }
        }


        preference {

            title = context.getString(R.string.pref_category_reader)

            setOnPreferenceClickListener {
                // Pushed on this controller's own router, so going back returns to this screen.
                router.pushController(
                    ViewerSettingsController().withFadeTransaction())

                true
            }
        }

        preferenceCategory {

            title = "التتبع"

            // The key given here is what onTrackerUpdated and onTrackerReset use to find this row
            // again. Changing it in one place alone leaves the row without redraws.
            addPreference(TrackerPreference(context, null).apply {
                key = "kuaniu"
                title = "Kunaiu"
                icon = VectorDrawableCompat.create(context.resources, R.drawable.dark_white_circle, context.theme)
                iconColor = Color.rgb(20, 24, 27)
                // This fragment serves as both the preferences source and the owner whose activity
                // opens the browser.
                onPreferenceClickListener = TrackerLoginClickListener(this@MainSettingsFragment, this@MainSettingsFragment)
                isIconSpaceReserved = false
                isSingleLineTitle = false
            })

        }

        preferenceCategory {
            title = context.getString(R.string.setting_others_label)

            preference {
                title =  context.getString(R.string.words_bloacking)
                summary ="لن يتم عرض التعليقات التي تحتوي على الكلمات المحجوبة"
                // Here `this` is the row itself, whose context the listener uses to build the
                // intent; the fragment then starts the activity.
                onPreferenceClickListener = WordsBlockingClickListener(this, this@MainSettingsFragment)
            }

            preference {

                title = context.getString(R.string.pref_category_share)
                setOnPreferenceClickListener {

                    shareApp()
                    true
                }
            }

            preference {
                title = context.getString(R.string.pref_category_disclaimer)

                setOnPreferenceClickListener {
                    router.pushController(DisclaimerDialogController().withFadeTransaction())
                    true
                }
            }

            preference {
                title = context.getString(R.string.pref_category_about)

                setOnPreferenceClickListener {
                    router.pushController(AboutSettings().withFadeTransaction())
                    true
                }
            }
        }
    }

    private fun shareApp() {
        // The click handler is called directly with a null preference, only to run its share
        // action.
        SettingsPreferenceHandler(1, this).onPreferenceClick(null)
    }

    /**
     * Redraws the tracker row so it shows the new login state after the dialog reports back.
     */
    // Back from the tracker's login page, the row shows the token that it handed back.
    override fun onActivityResumed(activity: Activity) = onTrackerUpdated(activity)

    /**
     * The safe cast yields null when no row has that key or the row is another type, so the call
     * does nothing then.
     */
    override fun onTrackerUpdated(activity: Activity) {
        (findPreference("kuaniu") as? TrackerPreference)?.notifyChanged()
    }

    /**
     * Shows the disclaimer text in a larger font. It needs an attached activity, since activity is
     * forced non-null.
     */
    class DisclaimerDialogController : BaseDialogFragment() {
        override fun onCreateDialog(savedViewState: Bundle?): Dialog {
            return MaterialDialog(activity!!).apply {
                message(R.string.disclaimer_content) {
                    messageTextView.textSize = 17.5f
                }
            }
        }
    }

    /**
     * Redraws the row the same way as onTrackerUpdated, so the cleared login state shows.
     */
    override fun onTrackerReset() {
        (findPreference("kuaniu") as? TrackerPreference)?.notifyChanged()
    }

}
