/*
 * Caps the RecyclerView's measured height at half the display height, whatever height spec its
 * parent passes.
 */
package com.cyvilix.client.widget.slayer

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class MaxHeightRecyclerView @JvmOverloads constructor(
	context: Context,
	attr: AttributeSet? = null
) : RecyclerView(context, attr) {

	override fun onMeasure(widthSpec: Int, heightSpec: Int) {
		// The parent's height spec is discarded: on a 2000px-tall display it becomes AT_MOST 1000.
		super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
	}

	private val maxHeight: Int
		get() = resources.displayMetrics.heightPixels.times(0.5).toInt()

}
