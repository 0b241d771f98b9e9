/*
 * A centred vertical LinearLayout holding an image over a message, both added in init. show sets
 * both from resources and makes the view visible; nothing here hides it again, so callers set its
 * visibility themselves.
 */
package com.cyvilix.client.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An image over a message, shown where a list has nothing to show.
 */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val image = ImageView(context)

    private val message = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Added in this order, so the image sits above the message.
        addView(image)
        addView(message)
    }

    fun show(@DrawableRes drawable: Int, @StringRes text: Int) {
        image.setImageResource(drawable)
        message.setText(text)
        visibility = VISIBLE
    }
}
