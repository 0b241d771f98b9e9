/*
 * Forces the text view at construction to show one line and to cut off overflow with an ellipsis
 * at the end.
 */
package com.cyvilix.client.widget.slayer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SingleLineTextView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

	init {
		isSingleLine = true
		ellipsize = TextUtils.TruncateAt.END
	}

}
