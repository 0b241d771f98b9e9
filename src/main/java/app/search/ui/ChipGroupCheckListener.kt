/*
 * Maps the checked chip in a chip group to the presenter's selected status, which
 * SearchPresenter.search then uses by default as the manga_status filter.
 */
package app.search.ui

import com.google.android.material.chip.ChipGroup
import com.cyvilix.client.R
import com.cyvilix.client.ui.search.SearchActivity

class ChipGroupCheckListener(private val activity: SearchActivity):  ChipGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
        // Any other id, such as when no chip is checked, falls back to "All".
        when (checkedId){
            R.id.chip_completed -> activity.presenter.setSelectedState("Completed")
            R.id.chip_ongoing -> activity.presenter.setSelectedState("Ongoing")
            else -> activity.presenter.setSelectedState("All")
        }
    }
}
