// Stand-in for MPAndroidChart's chart legend and description (see PieChart): settings held only.
package com.github.mikephil.charting.components

/**
 * Holds settings only and draws nothing, unlike MPAndroidChart's legend, which is drawn.
 */
class Legend {
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    enum class LegendOrientation { HORIZONTAL, VERTICAL }

    var verticalAlignment = LegendVerticalAlignment.BOTTOM
    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    var orientation = LegendOrientation.HORIZONTAL
    var textColor = 0xff000000.toInt()
    var inside = false
    var xEntrySpace = 6f
    var yEntrySpace = 0f
    var yOffset = 3f

    fun setDrawInside(inside: Boolean) { this.inside = inside }
}

class Description {
    var isEnabled = true
}
