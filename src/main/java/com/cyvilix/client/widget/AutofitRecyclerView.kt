package com.cyvilix.client.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid whose column count is set by spanCount; 0 fits as many columns of columnWidth as the
 * width allows.
 */
class AutofitRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val manager = GridLayoutManager(context, 1)

    private val columnWidth = (140 * resources.displayMetrics.density).toInt()

    var spanCount = 0
        set(value) {
            field = value
            if (value > 0) manager.spanCount = value
        }

    init {
        layoutManager = manager
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (spanCount == 0 && measuredWidth > 0) {
            manager.spanCount = maxOf(1, measuredWidth / columnWidth)
        }
    }
}
