/*
 * Sets up the CardView once at construction. It is clickable and focusable with no elevation, its
 * corner radius comes from the md_margin dimension, its background is the theme's surface color,
 * and the selectable-item drawable is drawn as foreground.
 */
package com.cyvilix.client.widget.slayer

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.cyvilix.client.R
import app.util.getColorFromAttr
import app.util.getDrawableFromAttr

class SlayerCard @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : CardView(context, attrs) {

	init {
		isClickable = true
		isFocusable = true
		// With compat padding and corner-overlap prevention off, CardView adds no extra inner
		// padding around the content.
		useCompatPadding = false
		preventCornerOverlap = false
		radius = resources.getDimensionPixelSize(R.dimen.md_margin).toFloat()
		cardElevation = 0f

		setCardBackgroundColor(getColorFromAttr(context, R.attr.colorSurface))
		foreground = context.getDrawableFromAttr(R.attr.selectableItemBackground)
	}

}
