/*
 * Connects the controls of one comment row in a list to their actions. Each control gets a
 * CommentClickListener with its own action code, and that listener reads the row's current item
 * from the adapter through adapterPosition. Like and dislike change the item's counts and yes/no
 * flags locally, repaint both buttons and both numbers through findViewCached, and then pass the
 * item to the adapter's listener. Child views are looked up once and kept in a per-holder map, so
 * later clicks don't search the view tree again. The menuShowing flag keeps a second popup from
 * opening while it is set.
 */
package app.ui.comment

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.cyvilix.client.R

import app.ui.base.holder.BaseViewHolder

import app.util.setIcon
import app.util.toast
import com.github.zawadz88.materialpopupmenu.popupMenu

import java.util.HashMap

class CommentViewHolder(val rootView: View, val adapter: CommentListAdapter) : BaseViewHolder(rootView, adapter) {
    /**
     * Maps view IDs to the child views found for them. It stays null until the first lookup
     * creates it.
     */
    private var viewCache: HashMap<Int, View>? = null
    override fun findViewCached(id: Int): View? {
        var cache = viewCache

        if (cache == null) {
            cache = HashMap()

            viewCache = cache
        }

        // A missing entry and a stored null both come back as null here. So an ID with no matching
        // view is searched for again on every call.
        var cachedView = cache[id]

        if (cachedView != null) {
            return cachedView
        }

        val view = itemView ?: return null

        // findViewById searches itemView's subtree. Whatever it returns, null included, is stored
        // under the ID.
        cachedView = view.findViewById<View>(id)

        cache[id] = cachedView

        return cachedView
    }

    /**
     * action selects the branch: 0 replies, 1 like, 2 dislike, 3 spoiler toggle, 4 expand, 5 menu,
     * matching the wiring in init. Other action values do nothing.
     */
    private class CommentClickListener(private val action: Int, private val holder: CommentViewHolder) : View.OnClickListener {
        /**
         * Every branch looks up the item when the click happens rather than keeping one from
         * binding. This way it acts on whatever the row shows now.
         */
        override fun onClick(view: View) {
            when (action) {
                // Show replies
                0 -> {
                    // adapterPosition is read at click time, so a row that was recycled or moved
                    // still resolves to its current item.
                    val adapterItem = holder.adapter.getItem(holder.adapterPosition)

                    if (adapterItem != null) {
                        val comment = (adapterItem as CommentItem).comment

                        holder.adapter.showRepliesListener.onShowReplies(comment.comment_id)
                    }
                }

                // Like
                1 -> {
                    // Login is checked before anything changes, so a logged-out click only shows a
                    // toast and leaves counts and icons alone.
                    if (!holder.adapter.session.isLoggedIn()) {
                        holder.itemView.context.toast(R.string.text_login_required)
                        return
                    }

                    val adapterItem = holder.adapter.getItem(holder.adapterPosition)

                    val commentItem = adapterItem as? CommentItem

                    if (commentItem != null) {
                        // A second like from the same user is ignored, so each user can raise the
                        // like count by at most one.
                        if (commentItem.user_has_liked == "Yes") {
                            return
                        }

                        commentItem.comment.likes_count = commentItem.likes_count + 1

                        // The dislike count drops only when this user had disliked. For example,
                        // 3 likes and 2 dislikes with no vote of the user's becomes 4 and 2.
                        if (commentItem.user_has_disliked == "Yes") {
                            commentItem.comment.dislikes_count = commentItem.dislikes_count - 1
                        }

                        // The flags are set after the counts are adjusted, because the dislike
                        // check above needs the user's earlier vote.
                        commentItem.user_has_liked = "Yes"
                        commentItem.user_has_disliked = "No"

                        val likeIcon = holder.findViewCached(R.id.commentLikes) as ImageButton

                        // The rows's views are repainted directly from the item here, without
                        // asking the adapter to bind the row again.
                        likeIcon.setIcon(
                            resId = R.drawable.ic_thumb_up_googblue_16,
                            setColor = true
                        )

                        val likeCount = holder.findViewCached(R.id.comment_like_count) as TextView

                        likeCount.text = "${commentItem.likes_count}"

                        val dislikeIcon = holder.findViewCached(R.id.commentDislikes) as ImageButton

                        // The opposite button is always reset to grey, whether or not it was
                        // highlighted before.
                        dislikeIcon.setIcon(
                            resId = R.drawable.ic_thumb_down_grey600_16,
                            color = holder.adapter.greyColor
                        )

                        val dislikeCount = holder.findViewCached(R.id.comment_dislike_count) as TextView

                        dislikeCount.text = "${commentItem.dislikes_count}"

                        // The listener is called last, after the row already shows the new vote.
                        // The display does not wait on its result.
                        holder.adapter.likeListener.onLike(commentItem)
                    }
                }

                // Dislike
                2 -> {
                    if (!holder.adapter.session.isLoggedIn()) {
                        holder.itemView.context.toast(R.string.text_login_required)
                        return
                    }

                    val adapterItem = holder.adapter.getItem(holder.adapterPosition)

                    val commentItem = adapterItem as? CommentItem

                    if (commentItem != null) {
                        // This mirrors the like branch: a repeated dislike is ignored before any
                        // count changes.
                        if (commentItem.user_has_disliked == "Yes") {
                            return
                        }

                        // Likes drop only when this user had liked. For example, 2 likes and 1
                        // dislike after the user's like becomes 1 and 2.
                        if (commentItem.user_has_liked == "Yes") {
                            commentItem.comment.likes_count = commentItem.likes_count - 1
                        }

                        commentItem.comment.dislikes_count = commentItem.dislikes_count + 1

                        // As in the like branch, the flags change only after both counts are
                        // adjusted.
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
                            color = holder.adapter.greyColor
                        )

                        val likeCount = holder.findViewCached(R.id.comment_like_count) as TextView

                        likeCount.text = "${commentItem.likes_count}"

                        // As with likes, the adapter is told only after the local state and the
                        // views are updated.
                        holder.adapter.dislikeListener.onDislike(commentItem)
                    }
                }

                // Toggle between spoiler warning and comment text
                3 -> {
                    val adapterItem = holder.adapter.getItem(holder.adapterPosition)

                    val commentItem = adapterItem as? CommentItem

                    // Only items marked as spoilers react. A tap on any other row does nothing
                    // here.
                    if (commentItem != null && commentItem.spoiler == "Yes") {
                        // The text on screen decides which way to switch. If it equals the comment
                        // text, the warning replaces it. Any other text, such as the warning,
                        // brings the comment text back.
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
                    val textView = holder.findViewCached(R.id.comment_content) as TextView

                    // Lifting the line limit shows the whole text. Nothing in this class limits it
                    // again, so the expand button is hidden for good.
                    textView.maxLines = Integer.MAX_VALUE

                    (holder.findViewCached(R.id.comment_expand_button) as TextView).visibility = View.GONE
                }

                // Show popup menu
                5 -> {
                    if (!holder.menuShowing) {
                        (holder.findViewCached(R.id.comment_menu) as ImageView).isEnabled = false
                        holder.menuShowing = true

                        val adapterItem = holder.adapter.getItem(holder.adapterPosition)

                        val commentItem = adapterItem as? CommentItem

                        if (commentItem != null) {
                            val comment = commentItem.comment

                            popupMenu(CommentPopupBuilder(holder, comment)).apply {
                                // The dismiss listener is given the holder, so it can reach the
                                // menu icon and the menuShowing flag.
                                setOnDismissListener(CommentMenuEnabler(holder))
                            }.show(view.context, view)
                        }
                    }
                }
            }
        }
    }

    /**
     * While this is true, menu clicks are ignored. Within this class, only the menu branch changes
     * it.
     */
    var menuShowing = false

    /**
     * This runs once per holder, after the field initializers above. viewCache and menuShowing are
     * therefore set up before the first lookup.
     */
    init {
        val replyButton = findViewCached(R.id.commentReplies) as ImageView

        replyButton.setOnClickListener(CommentClickListener(action = 0, holder = this))

        (findViewCached(R.id.commentLikes) as ImageButton).setOnClickListener(CommentClickListener(action = 1, holder = this))

        (findViewCached(R.id.commentDislikes) as ImageButton).setOnClickListener(CommentClickListener(action = 2, holder = this))

        // The whole row toggles spoilers, so a tap that misses the buttons still reaches action 3.
        itemView.setOnClickListener(CommentClickListener(action = 3, holder = this))

        (findViewCached(R.id.comment_expand_button) as TextView).setOnClickListener(CommentClickListener(action = 4, holder = this))

        (findViewCached(R.id.comment_menu) as ImageView).setOnClickListener(CommentClickListener(action = 5, holder = this))
    }
}
