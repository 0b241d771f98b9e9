/*
 * Wraps a Comment as a FlexibleAdapter list item and fills a comment_item row from it. Every
 * Comment property is delegated to the wrapped object, and item identity depends only on the
 * comment id and reply id. bindViewHolder takes colors and the login session from the
 * CommentListAdapter held by the view holder. It resets images, line limits and visibility before
 * applying new values, so a recycled holder does not keep its previous comment's state.
 */
package app.ui.comment

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.util.dpToPx
import app.util.setDpPadding
import app.util.setIconWithTint
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyvilix.client.R
import com.cyvilix.client.model.comment.Comment
import com.cyvilix.client.widget.slayer.SingleLineTextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

/**
 * Every Comment property read in bindViewHolder, such as comment_text or likes_count, resolves
 * through delegation to the wrapped comment.
 */
class CommentItem(val comment: Comment) : Comment by comment, AbstractFlexibleItem<CommentViewHolder>() {

    override fun getLayoutRes() = R.layout.comment_item

    /**
     * The adapter must be a CommentListAdapter, or this cast throws ClassCastException.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) = CommentViewHolder(view, adapter as CommentListAdapter)

    /**
     * Two items are equal when both comment_id and comment_reply_id match, so an item whose text
     * or counts changed still equals the one it replaces.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CommentItem) {
            return ((comment.comment_id != other.comment_id ||
                    comment.comment_reply_id != other.comment_reply_id).not())
        }
        return false
    }

    /**
     * Sums the hashes of the same two ids that equals compares, so equal items always get equal
     * hash codes.
     */
    override fun hashCode(): Int {
        return comment.comment_id.hashCode() + comment.comment_reply_id.hashCode()
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: CommentViewHolder, position: Int, payloads: MutableList<Any>) {
        val context = holder.itemView.context
        with(holder) {
            // Set View image
            Glide.with(itemView.context).clear(itemView.findViewById<ImageView>(R.id.comment_avatar))
            // Clearing first cancels any avatar load still pending on a recycled holder. With an
            // empty URL the avatar stays cleared, and a failed load shows transparent.
            if (user_image_url.isNotEmpty()) {
                Glide.with(itemView.context).load(user_image_url)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .dontAnimate()
                        .error(android.R.color.transparent)
                        .into(itemView.findViewById<ImageView>(R.id.comment_avatar))
            }
            // Set Text Fields
            itemView.findViewById<TextView>(R.id.comment_author).apply { text = user_full_name }
            itemView.findViewById<SingleLineTextView>(R.id.comment_timestamp).apply { text = get_comment_date() }


            // This runs before the branch because a recycled holder may still carry the 5-line
            // limit from an earlier long comment.
            itemView.findViewById<TextView>(R.id.comment_content).maxLines = Integer.MAX_VALUE
            // Spoiler comments show a placeholder in the adapter's error color instead of their
            // text, and never an expand button.
            if (spoiler == "Yes") {
                itemView.findViewById<TextView>(R.id.comment_content).text = context.getString(R.string.text_contains_spoilers)
                itemView.findViewById<TextView>(R.id.comment_content).setTextColor(holder.adapter.errorColor)
                itemView.findViewById<TextView>(R.id.comment_expand_button).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.comment_content).text = comment_text
                itemView.findViewById<TextView>(R.id.comment_content).setTextColor(holder.adapter.primaryTextColor)
                // The count starts as the number of newline characters. More than five goes
                // straight to the collapsed state.
                var lineCount = comment_text.count { it == '\n' }
                // With few line breaks, estimate the line count from the rendered text width
                if (lineCount <= 5) {
                    val rect = Rect()
                    val paint = Paint()
                    paint.textSize = 14 * Resources.getSystem().displayMetrics.scaledDensity
                    paint.typeface = Typeface.SANS_SERIF
                    paint.getTextBounds(comment_text, 0, comment_text.length, rect)
                    val width = Resources.getSystem().displayMetrics.widthPixels - 88.dpToPx
                    // The text is measured at 14sp sans-serif against the screen width minus 88dp.
                    // For example, a 1080px screen at density 3 leaves 1080 − 264 = 816px, so text
                    // measuring 4500px gives ceil(5.51) = 6 lines and the comment collapses. This
                    // estimate replaces the newline count and measures the whole text as a single
                    // run.
                    lineCount = ceil(rect.width().toFloat() / width).toInt()
                }
                // Long comments are capped at 5 lines and show the expand button. Shorter ones
                // hide it.
                if (lineCount > 5) {
                    itemView.findViewById<TextView>(R.id.comment_expand_button).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.comment_content).maxLines = 5
                } else {
                    itemView.findViewById<TextView>(R.id.comment_expand_button).visibility = View.GONE
                }
            }

            itemView.findViewById<ImageButton>(R.id.commentLikes).setDpPadding(14)
            itemView.findViewById<ImageButton>(R.id.commentDislikes).setDpPadding(14)
            itemView.findViewById<ImageView>(R.id.commentReplies).setDpPadding(8)
            itemView.findViewById<ImageView>(R.id.comment_menu).setDpPadding(8)

            // User actions
            if (user_has_liked == "Yes") {
                // A "Yes" flag gets the blue icon with no explicit tint. Any other value gets the
                // grey icon tinted with the adapter's grey.
                itemView.findViewById<ImageButton>(R.id.commentLikes).setIconWithTint(R.drawable.ic_thumb_up_googblue_16)
            } else {
                itemView.findViewById<ImageButton>(R.id.commentLikes).setIconWithTint(R.drawable.ic_thumb_up_grey600_16, holder.adapter.greyColor)
            }
            itemView.findViewById<TextView>(R.id.comment_like_count).text = likes_count.toString()


            if (user_has_disliked == "Yes") {
                itemView.findViewById<ImageButton>(R.id.commentDislikes).setIconWithTint(R.drawable.ic_thumb_down_googblue_16)
            } else {
                itemView.findViewById<ImageButton>(R.id.commentDislikes).setIconWithTint(R.drawable.ic_thumb_down_grey600_16, holder.adapter.greyColor)
            }
            itemView.findViewById<TextView>(R.id.comment_dislike_count).text = dislikes_count.toString()

            // Additional Info
            itemView.findViewById<TextView>(R.id.comment_reply_count).text = replies_count.toString()
            // The menu is shown only when the adapter's session is logged in.
            itemView.findViewById<ImageView>(R.id.comment_menu).visibility = if (holder.adapter.session.isLoggedIn().not()) View.GONE else View.VISIBLE

            // Both reply views are made visible first, so a recycled holder that last showed a
            // reply can show them again for a top-level comment.
            itemView.findViewById<TextView>(R.id.comment_reply_count).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.commentReplies).visibility = View.VISIBLE
            // Hide reply section for child comments

            if (comment_reply_id != 0L) {
                // A nonzero comment_reply_id marks the comment as a reply, which gets no reply
                // count or reply button.
                itemView.findViewById<TextView>(R.id.comment_reply_count).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.commentReplies).visibility = View.GONE
            }

        }
    }
}
