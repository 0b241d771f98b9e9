/*
 * Inflates the error layout into itself at construction. It looks up child views by id through a
 * lazily created map, so each found view is fetched once.
 */
package com.cyvilix.client.widget.slayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cyvilix.client.R
import java.util.HashMap

class ErrorView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

	init { inflate(context, R.layout.common_view_error, this) }

	private var viewCache: HashMap<Int, View?>? = null

	fun findViewCached(id: Int): View? {
		if (viewCache == null) viewCache = HashMap()
		return viewCache!!.getOrPut(id) { findViewById(id) }
	}

}
