// Stand-in for MPAndroidChart's pie data (see PieChart): the entries, their colours and the data
// set's settings, held for the chart.
package com.github.mikephil.charting.data

class PieEntry(val value: Float, val label: String)

class PieDataSet(val entries: List<PieEntry>, val label: String) {
    var sliceSpace = 0f
    var colors: List<Int> = emptyList()

    fun setColors(vararg colors: Int) { this.colors = colors.toList() }
}

class PieData(val dataSet: PieDataSet) {
    var valuesDrawn = true

    fun setDrawValues(enabled: Boolean) { valuesDrawn = enabled }
}
