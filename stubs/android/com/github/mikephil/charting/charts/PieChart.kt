// Stand-in for MPAndroidChart's PieChart, which no registry here serves: a view that holds the data
// set and the settings the profile screen gives it, and draws nothing.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData

class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var data: PieData? = null
    val description = Description()
    val legend = Legend()
    var noData = ""
    var percentValues = false
    var hole = 0
    var drawHole = true
    var entryLabels = true
    var extraOffsets = floatArrayOf(0f, 0f, 0f, 0f)
    var holeRadius = 50f
    var transparentCircleRadius = 55f
    var rotationAngle = 270f
    var isRotationEnabled = true
    var isHighlightPerTapEnabled = true

    fun setNoDataText(text: String) { noData = text }

    fun setUsePercentValues(enabled: Boolean) { percentValues = enabled }

    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        extraOffsets = floatArrayOf(left, top, right, bottom)
    }

    fun setHoleColor(color: Int) { hole = color }

    fun setDrawHoleEnabled(enabled: Boolean) { drawHole = enabled }

    fun setDrawEntryLabels(enabled: Boolean) { entryLabels = enabled }
}
