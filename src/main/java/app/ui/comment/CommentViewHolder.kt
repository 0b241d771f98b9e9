package app.ui.comment

import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvilix.client.R

import app.ui.base.holder.BaseChapterHolder

import ui.ext.setIcon
import ui.ext.toast

import java.util.HashMap

/**
 * Holds one comment row. Click handlers are attached once in init, and each looks up the current
 * item when clicked.
 */
class CommentViewHolder(val rootView: View, val adapter: CommentListItem) : BaseChapterHolder(rootView, adapter) {
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The cache is created on first use and belongs to this holder. A null lookup result is stored
     * too, but it reads back as a miss, so an absent id is searched again on every call.
     */
    override fun findViewCached(id: Int): View? {
        var cache = viewCache

        if (cache == null) {
            cache = HashMap()

            viewCache = cache
        }

        var v = cache[id]

        if (v != null) {
            return v
        }

        // With no itemView there is nothing to search, and nothing is cached.
        val view = itemView ?: return null

        v = view.findViewById<View>(id)

        cache[id] = v

        return v
    }

    /**
     * action selects the branch: 0 replies, 1 like, 2 dislike, 3 spoiler toggle, 4 expand, 5 menu,
     * matching the wiring in init. holder must be a CommentViewHolder or the cast in each branch
     * throws. Other action values do nothing.
     */
    private class CommentClickListener(private val action: Int, private val holder: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                // Show replies
                0 -> {
                    // The position is read at click time because the holder may have been rebound
                    // to another row since the listener was set. A null item means nothing
                    // happens.
                    val icb = (holder as CommentViewHolder).adapter.getItem(holder.adapterPosition)

                    if (icb != null) {
                        val comment = (icb as CommentItem).comment

                        holder.adapter.replyListener.onReply(comment.comment_id)
                    }
                }

                // Like
                1 -> {
                    // A logged-out user gets a toast and no state change.
                    if (!(holder as CommentViewHolder).adapter.session().isLoggedIn()) {
                        holder.itemView.context.toast(R.string.text_login_required)
                        return
                    }

                    val icb = holder.adapter.getItem(holder.adapterPosition)

                    val commentItem = icb as? CommentItem

                    if (commentItem != null) {
                        // A repeat like is ignored, so the count is not raised twice and the
                        // listener is not called again.
                        if (commentItem.user_has_liked == "Yes") {
                            return
                        }

                        commentItem.comment.likes_count = commentItem.likes_count + 1

                        // The dislike count drops only while above zero, so it never goes
                        // negative. For example, 3 likes and 0 dislikes becomes 4 and 0.
                        if (commentItem.dislikes_count != 0) {
                            commentItem.comment.dislikes_count = commentItem.dislikes_count - 1
                        }

                        commentItem.user_has_liked = "Yes"
                        commentItem.user_has_disliked = "No"

                        // The row's icons and counts are updated in place before the listener is
                        // told, so the change shows without a rebind.
                        val likeIcon = holder.findViewCached(R.id.commentLikes) as ImageButton

                        likeIcon.setIcon(
                            resId = R.drawable.ic_thumb_up_googblue_16,
                            setColor = true
                        )

                        val likeCount = holder.findViewCached(R.id.comment_like_count) as TextView

                        likeCount.text = "${commentItem.likes_count}"

                        val dislikeIcon = holder.findViewCached(R.id.commentDislikes) as ImageButton

                        dislikeIcon.setIcon(
                            resId = R.drawable.ic_thumb_down_grey600_16,
                            color = holder.adapter.inactiveIconColor
                        )

                        val dislikeCount = holder.findViewCached(R.id.comment_dislike_count) as TextView

                        dislikeCount.text = "${commentItem.dislikes_count}"

                        holder.adapter.likeListener.onLike(commentItem)
                    }
                }

                // Dislike
                2 -> {
                    if (!(holder as CommentViewHolder).adapter.session().isLoggedIn()) {
                        holder.itemView.context.toast(R.string.text_login_required)
                        return
                    }

                    val icb = holder.adapter.getItem(holder.adapterPosition)

                    val commentItem = icb as? CommentItem

                    if (commentItem != null) {
                        // This mirrors the like branch: a repeat dislike is ignored.
                        if (commentItem.user_has_disliked == "Yes") {
                            return
                        }

                        // Likes drop only while above zero. For example, 2 likes and 1 dislike
                        // becomes 1 and 2.
                        if (commentItem.likes_count != 0) {
                            commentItem.comment.likes_count = commentItem.likes_count - 1
                        }

                        commentItem.comment.dislikes_count = commentItem.dislikes_count + 1

                        commentItem.user_has_liked = "No"
                        commentItem.user_has_disliked = "Yes"

                        val dislikeIcon = holder.findViewCached(R.id.commentDislikes) as ImageButton

                        dislikeIcon.setIcon(
                            resId = R.drawable.ic_thumb_down_googblue_16,
                            setColor = true
                        )

                        val dislikeCount = holder.findViewCached(R.id.comment_dislike_count) as TextView

                        dislikeCount.text = "${commentItem.dislikes_count}"

                        val likeIcon = holder.findViewCached(R.id.commentLikes) as ImageButton

                        likeIcon.setIcon(
                            resId = R.drawable.ic_thumb_up_grey600_16,
                            color = holder.adapter.inactiveIconColor
                        )

                        val likeCount = holder.findViewCached(R.id.comment_like_count) as TextView

                        likeCount.text = "${commentItem.likes_count}"

                        holder.adapter.dislikeListener.onDislike(commentItem)
                    }
                }

                // Toggle between spoiler warning and comment text
                3 -> {
                    val icb = (holder as CommentViewHolder).adapter.getItem(holder.adapterPosition)

                    val commentItem = icb as? CommentItem

                    // Only spoiler comments toggle. The shown text is compared with comment_text
                    // to tell which state is on, so each tap flips between the warning and the
                    // text.
                    if (commentItem != null && commentItem.spoiler == "Yes") {
                        if (commentItem.comment_text
                            == (holder.findViewCached(R.id.comment_content) as TextView).text) {
                            (holder.findViewCached(R.id.comment_content) as TextView).text =
                                holder.itemView.context.getString(R.string.text_contains_spoilers)
                        } else {
                            (holder.findViewCached(R.id.comment_content) as TextView).text =
                                commentItem.comment_text
                        }
                    }
                }

                // Expanding too-long string
                4 -> {
                    val textView = (holder as CommentViewHolder).findViewCached(R.id.comment_content) as TextView

                    // Lifting the line limit shows the full text. The button is hidden because the
                    // row offers no way to collapse it again.
                    textView.maxLines = Integer.MAX_VALUE

                    (holder.findViewCached(R.id.comment_expand_button) as TextView).visibility = View.GONE
                }

                // Show popup menu
                5 -> {
                    // menuShowing and the disabled menu button keep a second tap from opening
                    // another popup while this one is being shown.
                    if (!(holder as CommentViewHolder).menuShowing) {
                        (holder.findViewCached(R.id.comment_menu) as ImageView).isEnabled = false
                        holder.menuShowing = true

                        val icb = holder.adapter.getItem(holder.adapterPosition)

                        val commentItem = icb as? CommentItem

                        if (commentItem != null) {
                            val comment = commentItem.comment

                            val init: (e.g.c.a.f) -> Unit = CommentPopupBuilder(holder, comment)
                            val builder = e.g.c.a.f()
                            init(builder)

                            // An empty menu, an empty section or an unlabeled item fails with
                            // IllegalArgumentException before anything is shown.
                            require(builder.c.isNotEmpty()) { "Popup menu sections cannot be empty!" }

                            // Turn the builder's sections and items into menu sections
                            val sections = builder.c.map { section ->
                                require(section.a_4.isNotEmpty()) { "Section '$section' has no items!" }

                                val items = section.a_4.map { entry ->
                                    val item = entry as e.g.c.a.f.b

                                    require(item.d != null) { "Item '$item' does not have a label" }

                                    // c is used as it is when it is already an e.g.c.a.n;
                                    // otherwise the item itself is wrapped.
                                    e.g.c.a.c(
                                        item.d, 0, 0, 0, null, 0, false,
                                        (item.c as? e.g.c.a.n) ?: e.g.c.a.n(e.g.c.a.g(item)),
                                        item.a_4, item.b_3
                                    )
                                }

                                e.g.c.a.d(null, items)
                            }

                            var style = builder.a_4
                            val dropdownGravity = builder.b_3

                            val onDismiss = CommentMenuEnabler(holder)

                            val context = view.context

                            // A style of 0 means none was set, so the theme attribute is read with
                            // Widget_MPM_Menu as the fallback. The TypedArray must be recycled
                            // after reading.
                            if (style == 0) {
                                val array = context.obtainStyledAttributes(intArrayOf(e.g.c.a.h.materialPopupMenuStyle))
                                style = array.getResourceId(0, e.g.c.a.l.Widget_MPM_Menu)
                                array.recycle()
                            }

                            val themedContext = v.b.p.c(context, style)
                            val popupWindow = v.b.q.e0_2(themedContext, dropdownGravity)
                            val popupAdapter = e.g.c.a.o.a(sections, e.g.c.a.e_2(popupWindow))
                            popupAdapter.b()

                            // Measure the widest item to size the popup
                            val measureParent = FrameLayout(popupWindow.r)
                            var maxWidth = popupWindow.i_2
                            // Mode 0 leaves each item free to take its natural size.
                            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
                            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
                            val itemCount = popupAdapter.d
                            var popupWidth = 0
                            var position = 0

                            // Each item is measured at its natural width. If one reaches h, the
                            // width becomes h and measuring stops. Otherwise the widest item,
                            // starting from i_2, is rounded up to a multiple of j. For example,
                            // 130 with j = 56 gives ceil(2.32) × 56 = 168.
                            while (true) {
                                if (position >= itemCount) {
                                    popupWidth = Math.ceil(maxWidth.toDouble() / popupWindow.j).toInt() * popupWindow.j
                                    break
                                }

                                val viewHolder = popupAdapter.createViewHolder(measureParent, popupAdapter.getItemViewType(position))
                                popupAdapter.bindViewHolder(viewHolder, position)

                                val itemView = viewHolder.itemView
                                itemView.measure(widthSpec, heightSpec)

                                val measuredWidth = itemView.measuredWidth
                                popupWidth = popupWindow.h

                                if (measuredWidth >= popupWidth) {
                                    break
                                }

                                if (measuredWidth > maxWidth) {
                                    maxWidth = measuredWidth
                                }

                                position++
                            }

                            // Background padding is added on top so the items keep the measured
                            // width.
                            val background = popupWindow.g.background

                            if (background != null) {
                                background.getPadding(popupWindow.f)
                                val padding = popupWindow.f
                                popupWidth += padding.left + padding.right
                            }

                            // These three must be set before the height pass below, which reads c,
                            // b and a.
                            popupWindow.c = popupWidth
                            popupWindow.b = popupAdapter
                            popupWindow.a = view

                            val recyclerView = View.inflate(popupWindow.r, e.g.c.a.k.mpm_popup_menu, null) as RecyclerView

                            recyclerView.adapter = popupWindow.b
                            recyclerView.layoutManager = LinearLayoutManager(popupWindow.r)
                            recyclerView.isFocusable = true
                            recyclerView.isFocusableInTouchMode = true
                            recyclerView.setPadding(popupWindow.o, popupWindow.q, popupWindow.p, popupWindow.n)

                            // clipToOutline needs API 21. The background moves onto the list so
                            // items clip to its outline, and it is cleared from the window so it
                            // is not drawn twice.
                            if (Build.VERSION.SDK_INT >= 21) {
                                recyclerView.clipToOutline = true
                                recyclerView.background = popupWindow.g.background
                                popupWindow.g.setBackgroundDrawable(null)
                            }

                            popupWindow.g.contentView = recyclerView

                            val contentBackground = popupWindow.g.background
                            val verticalPadding: Int

                            // The top padding is taken from d before d is used for positioning
                            // below. With no background, no vertical padding is counted.
                            if (contentBackground != null) {
                                contentBackground.getPadding(popupWindow.f)
                                val padding = popupWindow.f
                                val top = padding.top
                                verticalPadding = padding.bottom + top
                                popupWindow.d -= top
                            } else {
                                popupWindow.f.setEmpty()
                                verticalPadding = 0
                            }

                            // When every bit of 0x50 is set in s, the anchor's height is added to
                            // d.
                            if ((popupWindow.s and 0x50) == 80) {
                                val offset = popupWindow.d
                                popupWindow.d = popupWindow.a!!.height + offset
                            }

                            val ignoreBottomDecorations = popupWindow.g.inputMethodMode == 2
                            val anchor = popupWindow.a!!
                            val yOffset = popupWindow.d
                            val getMaxHeightMethod = v.b.q.e0_2.v

                            // The non-public three-argument method is tried by reflection. If it
                            // is absent or throws, the public two-argument version is used.
                            val maxAvailableHeight = run {
                                if (getMaxHeightMethod != null) {
                                    try {
                                        return@run getMaxHeightMethod.invoke(popupWindow.g, anchor, yOffset, ignoreBottomDecorations) as Int
                                    } catch (ex: Exception) {
                                        Log.i(
                                            "MaterialRVPopupWindow",
                                            "Could not call getMaxAvailableHeightMethod(View, int, boolean) on PopupWindow. Using the public version."
                                        )
                                    }
                                }

                                popupWindow.g.getMaxAvailableHeight(anchor, yOffset)
                            }

                            // Measure item heights until the available space is filled
                            var listHeight = maxAvailableHeight
                            val heightMeasureParent = FrameLayout(popupWindow.r)
                            val itemWidthSpec = View.MeasureSpec.makeMeasureSpec(popupWindow.c, 1073741824)
                            val itemsCount = popupWindow.b?.d ?: 0
                            var index = 0
                            var totalHeight = 0

                            // Item heights plus margins are summed. If the sum reaches the
                            // available height, listHeight keeps that height; otherwise it becomes
                            // the sum. For example, with 600 available, three 48 px items give 144
                            // and twenty give 600.
                            while (true) {
                                if (index >= itemsCount) {
                                    listHeight = totalHeight
                                    break
                                }

                                val itemViewType = popupWindow.b!!.getItemViewType(index)
                                val viewHolder = popupWindow.b!!.createViewHolder(heightMeasureParent, itemViewType)
                                popupWindow.b!!.bindViewHolder(viewHolder, index)

                                val itemView = viewHolder.itemView
                                var layoutParams = itemView.layoutParams

                                // Items without layout params get match-parent width and
                                // wrap-content height, so the height check below always has a
                                // value.
                                if (layoutParams == null) {
                                    layoutParams = RecyclerView.LayoutParams(-1, -2)
                                    itemView.layoutParams = layoutParams
                                }

                                val height = layoutParams.height

                                // Width is exact at c. A fixed positive height is measured
                                // exactly; otherwise the height is unconstrained.
                                itemView.measure(
                                    itemWidthSpec,
                                    if (height > 0) View.MeasureSpec.makeMeasureSpec(height, 1073741824)
                                    else View.MeasureSpec.makeMeasureSpec(0, 0)
                                )
                                itemView.forceLayout()

                                val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
                                val margins = (marginParams?.topMargin ?: 0) + (marginParams?.bottomMargin ?: 0)

                                totalHeight += itemView.measuredHeight + margins

                                if (totalHeight >= listHeight) {
                                    break
                                }

                                index++
                            }

                            // An empty list gets no padding, so its popup height is 0.
                            val paddingHeight = if (listHeight > 0) {
                                val paddingTop = recyclerView.paddingTop
                                recyclerView.paddingBottom + paddingTop + verticalPadding + 0
                            } else {
                                0
                            }

                            val popupHeight = listHeight + paddingHeight

                            u.a.a.a.a.a(popupWindow.g, 1002)

                            val width = popupWindow.c

                            // A popup that is already showing is updated in place, and a negative
                            // height is passed as -1.
                            if (popupWindow.g.isShowing) {
                                popupWindow.g.isOutsideTouchable = true
                                popupWindow.g.update(popupWindow.a, popupWindow.e_4, popupWindow.d, width, if (popupHeight < 0) -1 else popupHeight)
                            } else {
                                popupWindow.g.width = width
                                popupWindow.g.height = popupHeight

                                // Screen clipping is also set by reflection and is optional; a
                                // failure only logs.
                                val setClipMethod = v.b.q.e0_2.u

                                if (setClipMethod != null) {
                                    try {
                                        setClipMethod.invoke(popupWindow.g, true)
                                    } catch (ex: Exception) {
                                        Log.i(
                                            "MaterialRVPopupWindow",
                                            "Could not call setClipToScreenEnabled() on PopupWindow. Oh well."
                                        )
                                    }
                                }

                                popupWindow.g.isOutsideTouchable = true

                                u.a.a.a.a.a(popupWindow.g, popupWindow.a!!, popupWindow.e_4, popupWindow.d, popupWindow.s)
                            }

                            if (popupWindow.l) {
                                val decorView = popupWindow.g.contentView.rootView
                                val params = decorView.layoutParams as WindowManager.LayoutParams

                                // This assignment replaces every existing window flag rather than
                                // adding one.
                                params.flags = 2
                                params.dimAmount = popupWindow.m_2

                                (popupWindow.k.value as WindowManager).updateViewLayout(decorView, params)
                            }

                            // Dismissal is routed through onDismiss, which is built from this
                            // holder.
                            popupWindow.g.setOnDismissListener(v.b.q.d0_2(onDismiss))
                        }
                    }
                }
            }
        }
    }

    var menuShowing = false

    /**
     * Listeners are attached once per holder, not on each bind.
     */
    init {
        val replyButton = findViewCached(R.id.commentReplies) as ImageView

        replyButton.setOnClickListener(CommentClickListener(action = 0, holder = this))

        (findViewCached(R.id.commentLikes) as ImageButton).setOnClickListener(CommentClickListener(action = 1, holder = this))

        (findViewCached(R.id.commentDislikes) as ImageButton).setOnClickListener(CommentClickListener(action = 2, holder = this))

        // Tapping anywhere on the row toggles the spoiler text.
        itemView.setOnClickListener(CommentClickListener(action = 3, holder = this))

        (findViewCached(R.id.comment_expand_button) as TextView).setOnClickListener(CommentClickListener(action = 4, holder = this))

        (findViewCached(R.id.comment_menu) as ImageView).setOnClickListener(CommentClickListener(action = 5, holder = this))
    }
}
