/*
 * Extends the linear layout manager so that item prefetch is off and half the display height is
 * always laid out as extra space beyond the viewport. It also adds a lookup for the adapter
 * position of the last child whose end stays within the parent's end.
 */
package androidx.recyclerview.widget

import com.cyvilix.client.ui.reader.ReaderActivity

class WebtoonLayoutManager(activity: ReaderActivity) : LinearLayoutManager(activity) {

    val halfScreenHeight = activity.resources.displayMetrics.heightPixels / 2

    init {
        isItemPrefetchEnabled = false
    }

    /**
     * Walks the children from the last index down to the first, stopping at the first match, and
     * returns -1 when no child qualifies.
     */
    fun findLastVisibleChildPosition(): Int {
        ensureLayoutState()
        val acceptableFlags = 0
        val fromIndex = childCount - 1
        var toIndex = -1
        // 24576: the child's end lies at or before the parent's end
        val child = if (this.mOrientation == LinearLayoutManager.HORIZONTAL) {
            this.mHorizontalBoundCheck.findOneViewWithinBoundFlags(fromIndex, toIndex, 24576, acceptableFlags)
        } else {
            this.mVerticalBoundCheck.findOneViewWithinBoundFlags(fromIndex, toIndex, 24576, acceptableFlags)
        }
        return if (child == null) -1 else getPosition(child)
    }

    public override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return halfScreenHeight
    }

}
