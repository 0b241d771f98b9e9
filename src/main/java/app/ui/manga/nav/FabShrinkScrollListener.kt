package app.ui.manga.nav

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * Shrinks the button to its icon while the list scrolls down, and extends it again on the way up.
 */
class FabShrinkScrollListener(private val fab: ExtendedFloatingActionButton) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0) fab.shrink() else if (dy < 0) fab.extend()
    }
}
