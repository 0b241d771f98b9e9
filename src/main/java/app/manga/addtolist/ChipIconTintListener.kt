package app.manga.addtolist

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.cyvilix.client.R
import app.util.themeColor

class ChipIconTintListener(private val chip: Chip) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        // Checked chips get a white icon; unchecked ones return to the theme's icon_color
        // attribute.
        if (checked) {
            chip.chipIconTint = ColorStateList.valueOf(Color.WHITE)
        } else {
            chip.chipIconTint = ColorStateList.valueOf(chip.context.themeColor(R.attr.icon_color))
        }
    }
}
