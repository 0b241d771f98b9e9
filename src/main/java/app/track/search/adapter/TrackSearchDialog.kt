/*
 * A dialog fragment that lets the user search for a manga by title and link the chosen result
 * through the info tab's presenter. On creation it inflates and binds the views, wires the two
 * buttons and the result adapter, then runs a first search with the record's title or with the
 * text saved before recreation. Later searches come from the title field's search or Enter action,
 * and only when that text is not blank and differs from the last search. The last searched text
 * lives in currentlySearched and is saved with the instance state. search only switches the views
 * to a loading state and hands the query to the presenter.
 */
package app.track.search.adapter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cyvilix.client.R
import app.manga.addtolist.SeriesDetailPresenter
import app.manga.addtolist.SeriesInfoController
import app.ui.databinding.MangaSearchBinding
import app.widget.SearchDialog
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.android.widget.editorActionEvents

class TrackSearchDialog(private val opener: SeriesInfoController? = null) : DialogFragment() {
    /**
     * The info tab that opened the dialog; one the fragment manager recreates, after a rotation, has
     * none and belongs to the info tab it is restored under.
     */
    val host get() = opener ?: parentFragment as SeriesInfoController

    /**
     * Set in onCreateDialog and null before then, in which case search does nothing.
     */
    var binding: MangaSearchBinding? = null
    /**
     * Read by the track button's listener to find the selected row.
     */
    var adapter: TrackSearchAdapter? = null

    /**
     * The last text searched for; both branches of onCreateDialog set it, and reading it before
     * that throws.
     */
    lateinit var currentlySearched: String

    /**
     * Hides the list and the message and shows the progress indicator before asking the presenter,
     * so old results are not left on screen while loading.
     */
    fun search(query: String) {
        binding?.apply {
            progress.visibility = View.VISIBLE
            trackSearchRecyclerview.visibility = View.GONE
            message.visibility = View.GONE

            (host.presenter as SeriesDetailPresenter).searchManga(query)
        }
    }

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        // Inflated with no parent because the dialog, not a layout, will hold the root; activity!!
        // throws if the fragment is not attached.
        val root = LayoutInflater.from(activity!!).inflate(
            R.layout.track_search_dialog,
            null, false,
        )
        // Bind the views of the inflated layout, failing on the first one that is missing
        val appbar = root.findViewById<AppBarLayout>(R.id.appbar)
            ?: throw NullPointerException("Missing required view with ID: appbar")
        val container = root.findViewById<CoordinatorLayout>(R.id.container)
            ?: throw NullPointerException("Missing required view with ID: container")
        val message = root.findViewById<TextView>(R.id.message)
            ?: throw NullPointerException("Missing required view with ID: message")
        val progress = root.findViewById<CircularProgressIndicator>(R.id.progress)
            ?: throw NullPointerException("Missing required view with ID: progress")
        val titleInput = root.findViewById<TextInputLayout>(R.id.title_input)
            ?: throw NullPointerException("Missing required view with ID: titleInput")
        val titleInputEditText = root.findViewById<TextInputEditText>(R.id.title_input_edit_text)
            ?: throw NullPointerException("Missing required view with ID: titleInputEditText")
        val toolbar = root.findViewById<MaterialToolbar>(R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: toolbar")
        val trackBtn = root.findViewById<MaterialButton>(R.id.track_btn)
            ?: throw NullPointerException("Missing required view with ID: trackBtn")
        val trackSearchRecyclerview = root.findViewById<RecyclerView>(R.id.track_search_recyclerview)
            ?: throw NullPointerException("Missing required view with ID: trackSearchRecyclerview")
        val binding = MangaSearchBinding(
            root as CoordinatorLayout,
            appbar,
            container,
            message,
            progress,
            titleInput,
            titleInputEditText,
            toolbar,
            trackBtn,
            trackSearchRecyclerview,
        )
        // Stored before the adapter is built, because the adapter's callback reads the binding
        // through this field.
        this.binding = binding

        // Code 0 makes the navigation icon close the dialog; code 1 makes the track button link
        // the selection.
        binding.toolbar.setNavigationOnClickListener(ButtonClickListener(0, this))
        binding.trackBtn.setOnClickListener(ButtonClickListener(1, this))

        // The track button is enabled only while the adapter reports a selected row; a null
        // selection disables it.
        val adapter = TrackSearchAdapter { selected ->
            this@TrackSearchDialog.binding!!.trackBtn.isEnabled = selected != null
        }
        this.adapter = adapter
        binding.trackSearchRecyclerview.adapter = adapter

        if (savedViewState == null) {
            // On first creation the search starts from the record's title, or from an empty string
            // when there is no record.
            val record = (host.presenter as SeriesDetailPresenter).mangaRecord
            currentlySearched = record?.title ?: ""

            // Puts the starting title into the field so the user can edit it before searching
            // again.
            binding.titleInput.editText?.append(currentlySearched)
        }
        // Recreated, it searches again for the text it last searched, and its info tab fills it.
        else {
            // A missing key yields an empty query.
            currentlySearched = savedViewState.getString("currentlySearched") ?: ""
            host.trackingDialog = this
        }
        // Runs in both branches, so the dialog always opens with a search in progress, even for an
        // empty title.
        search(currentlySearched)

        binding.titleInput.editText?.run {
            // conflate keeps only the newest event while the consumer is busy, so rapid presses
            // collapse into one.
            val textFlow = editorActionEvents(EnterKeyFilter).conflate()
            // Collection runs in the fragment's lifecycle scope and stops when that scope is
            // cancelled at destruction.
            SearchTextFlow(textFlow).onEach { actionEvent ->
                actionEvent.view.text.toString().let {
                    // Repeating the last query, for example pressing Enter twice on the same text,
                    // does nothing, not even hiding the keyboard.
                    if (it != currentlySearched) {
                        currentlySearched = it

                        search(actionEvent.view.text.toString())
                        val imm = ContextCompat.getSystemService(
                            actionEvent.view.context,
                            InputMethodManager::class.java,
                        )
                        // The keyboard is hidden and focus is cleared only after a new search has
                        // started.
                        imm?.hideSoftInputFromWindow(actionEvent.view.windowToken, 0)
                        actionEvent.view.clearFocus()
                    }
                }
            }.launchIn(lifecycle.coroutineScope)
        }
        // The dialog is built around the root view of the bound layout.
        return SearchDialog(activity!!, this.binding!!.root)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back under the same key in the recreated branch of onCreateDialog.
        outState.putString("currentlySearched", currentlySearched)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
