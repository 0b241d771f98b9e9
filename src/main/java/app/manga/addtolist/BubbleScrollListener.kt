package app.manga.addtolist

import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import app.ui.databinding.FilterChipsBinding
import com.xw.repo.BubbleSeekBar

class BubbleScrollListener(private val holder: FilterChipsBinding) :
    NestedScrollView.OnScrollChangeListener {
    /**
     * Runs on every scroll change; the scroll offsets themselves are not used.
     */
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Keep the seek bar's bubble aligned with the bar while the container scrolls
        val seekBar: BubbleSeekBar = holder.manageRatingSeekBar
        if (!seekBar.K) {
            seekBar.e()
            if (seekBar.j0.parent != null) {
                if (seekBar.I) {
                    val layoutParams: WindowManager.LayoutParams = seekBar.o0
                    // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10.6 becomes
                    // 11.
                    layoutParams.y = (seekBar.m0 + 0.5f).toInt()
                    seekBar.i0.updateViewLayout(seekBar.j0, layoutParams)
                } else {
                    seekBar.postInvalidate()
                }
            }
        }
    }
}
