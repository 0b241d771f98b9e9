/*
 * Keeps a rating seek bar's floating bubble aligned with the bar while the enclosing scroll view
 * moves. On each scroll it re-measures the bar's position in the window, then moves or redraws the
 * bubble.
 */
package app.manga.addtolist

import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import app.ui.databinding.FilterChipsBinding
import com.xw.repo.BubbleSeekBar

class BubbleScrollListener(private val holder: FilterChipsBinding) :
    NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Keep the seek bar's bubble aligned with the bar while the container scrolls
        val seekBar: BubbleSeekBar = holder.manageRatingSeekBar
        if (!seekBar.isHideBubble) {
            seekBar.locatePositionInWindow()
            // With no parent, the bubble view is not in any view hierarchy, so it is left alone.
            if (seekBar.mBubbleView.parent != null) {
                if (seekBar.isAlwaysShowBubble) {
                    val layoutParams: WindowManager.LayoutParams = seekBar.mLayoutParams
                    // Adding 0.5 before the Int cast rounds a non-negative centre height to the
                    // nearest pixel. For example, 120.6 becomes 121.
                    layoutParams.y = (seekBar.mBubbleCenterRawSolidY + 0.5f).toInt()
                    seekBar.mWindowManager.updateViewLayout(seekBar.mBubbleView, layoutParams)
                } else {
                    seekBar.postInvalidate()
                }
            }
        }
    }
}
