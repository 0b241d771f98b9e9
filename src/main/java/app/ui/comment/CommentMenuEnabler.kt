/*
 * When invoked, clears the holder's menuShowing flag and re-enables its cached comment-menu
 * button.
 */
package app.ui.comment

import android.widget.ImageView
import com.cyvilix.client.R

class CommentMenuEnabler(val holder: CommentViewHolder) : () -> Unit {

    override fun invoke() {
        holder.menuShowing = false
        (holder.findViewCached(R.id.comment_menu) as ImageView).isEnabled = true
    }
}
