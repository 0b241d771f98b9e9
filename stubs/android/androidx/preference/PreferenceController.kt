// Stand-in for conductor-support-preference's PreferenceController (a JitPack artifact that no registry
// serves): a Conductor controller that shows an androidx preference screen in a list, a list preference's
// choices in a dialog.
package androidx.preference

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller

abstract class PreferenceController(bundle: Bundle? = null) : Controller(bundle) {

    lateinit var preferenceManager: PreferenceManager
        private set

    var preferenceScreen: PreferenceScreen?
        get() = preferenceManager.preferenceScreen
        set(value) {
            if (preferenceManager.setPreferences(value)) value?.onAttached()
        }

    abstract fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val context = ContextThemeWrapper(inflater.context, R.style.PreferenceThemeOverlay)
        preferenceManager = PreferenceManager(context)
        // Every dialog request is cast to ListPreference here, whereas the library's controller,
        // like PreferenceFragmentCompat, also opens edit-text and multi-select dialogs.
        preferenceManager.setOnDisplayPreferenceDialogListener { showChoices(it as ListPreference) }
        onCreatePreferences(savedInstanceState, null)
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PreferenceGroupAdapter(preferenceScreen!!)
        }
    }

    private fun showChoices(preference: ListPreference) {
        AlertDialog.Builder(activity!!)
            .setTitle(preference.title)
            .setSingleChoiceItems(preference.entries, preference.findIndexOfValue(preference.value)) { dialog, which ->
                val value = preference.entryValues[which].toString()
                if (preference.callChangeListener(value)) preference.value = value
                dialog.dismiss()
            }
            .show()
    }

    fun findPreference(key: CharSequence): Preference? = preferenceManager.findPreference(key)
}
