package com.cyvilix.client.ui.reader

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The page number shown over the pages.
 */
class PageIndicatorTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
