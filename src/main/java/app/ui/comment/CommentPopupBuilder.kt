/*
 * Fills the popup menu for one comment row. The style is dark or light from the theme preference,
 * and the dropdown opens to the right. All items sit in one section. An extra item appears when
 * the reply id is nonzero. The user's own comments get two items, and other users' comments get
 * one. Each item passes a fixed code to the adapter's item-action listener.
 */
package app.ui.comment

import android.view.Gravity
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.cyvilix.client.R
import com.cyvilix.client.model.comment.Comment

class CommentPopupBuilder(val holder: CommentViewHolder, val comment: Comment) : (MaterialPopupMenuBuilder) -> Unit {

    operator override fun invoke(builder: MaterialPopupMenuBuilder) {
        builder.apply {
            style =
                if (holder.adapter.session.isDarkTheme()) R.style.Widget_MPM_Menu_Dark_CustomPadding
                else               R.style.Widget_MPM_Menu_CustomPadding
            dropdownGravity = Gravity.RIGHT

            section {
                if (comment.comment_reply_id != 0L) {
                    item {
                        label = "رد"
                        // adapterPosition is read when the item is tapped, not when the menu is
                        // built, so it follows later shifts in the list.
                        callback = { holder.adapter.itemActionListener.onItemAction(holder.adapterPosition, 0) }
                    }
                }

                if (comment.user_id == holder.adapter.currentUser.user_id) {
                    item {
                        label = "تعديل"
                        callback = { holder.adapter.itemActionListener.onItemAction(holder.adapterPosition, 1) }
                    }
                    item {
                        label = "حذف"
                        callback = { holder.adapter.itemActionListener.onItemAction(holder.adapterPosition, 2) }
                    }
                } else {
                    item {
                        label = "إبلاغ"
                        callback = { holder.adapter.itemActionListener.onItemAction(holder.adapterPosition, 3) }
                    }
                }
            }
        }

}
}
