/*
 * Mirrors a single-selection chip group into a select filter. The filter state becomes the checked
 * chip's position among the group's children, or -1 when no chip is checked.
 */
package app.manga.addtolist

import android.view.View
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.logging.StringSelectFilter

class ChipGroupStateListener(private val chipGroup: ChipGroup, val filterState : StringSelectFilter) :
    ChipGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: ChipGroup, checked: Int) {
        if (checked == View.NO_ID) {
            filterState.state = -1
            return
        }
        val chip = group.findViewById<Chip>(checked)
        // The index follows child order, so the third chip gives state 2.
        val selectedIndex = chipGroup.indexOfChild(chip)
        filterState.state = selectedIndex
    }
}
