/*
 * Keeps the presenter's selected genre ids in step with one genre checkbox: checking adds this
 * genre's id and unchecking removes it, so the next search sends the updated comma-joined list.
 */
package app.search.ui

import android.widget.CompoundButton
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.chip.ChipGroup
import com.cyvilix.client.model.filter.Genre
import com.cyvilix.client.ui.search.SearchActivity

class GenreCheckListener(private val genre: Genre, private val dialog: MaterialDialog, private val chipGroup: ChipGroup,
                        private val activity: SearchActivity):  CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked)
            // The list allows duplicates, and remove drops only the first matching id.
            activity.presenter.selectedGenres.add(genre.genre_id)
        else
            activity.presenter.selectedGenres.remove(genre.genre_id)
    }
}
