package com.cyvilix.client.ui.reader

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The bar that moves between the chapter's pages.
 */
class ReaderSeekBar(context: Context, attrs: AttributeSet? = null) : AppCompatSeekBar(context, attrs)
