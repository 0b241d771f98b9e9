/*
 * Gathers what comment rows need from outside the adapter. The signed-in user is looked up from
 * preferences on first access. The controller fills four listener roles, and three colors are
 * resolved once from the construction context. The controller is also passed to FlexibleAdapter as
 * its listener, with stable ids on, so it must implement every listener interface.
 */
package app.ui.comment

import android.content.Context
import androidx.core.content.ContextCompat
import app.prefs.AppPreferences
import app.util.themeColor as getResourceColor
import app.util.nonNull
import com.cyvilix.client.R
import com.cyvilix.client.model.user.User
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import uy.kohesive.injekt.injectLazy

class CommentListAdapter(controller: CommentController, context: Context) : FlexibleAdapter<IFlexible<*>>(null, controller, true) {
    val session: AppPreferences by injectLazy()
    val currentUser: User by lazy {
        session.userPref().nonNull
    }

    val itemActionListener: OnItemActionListener = controller
    val showRepliesListener: OnShowRepliesListener = controller
    val likeListener: OnLikeListener = controller
    val dislikeListener: OnDislikeListener = controller
    val errorColor = context.getResourceColor(R.attr.colorError)
    val primaryTextColor = context.getResourceColor(android.R.attr.textColorPrimary)
    val greyColor = ContextCompat.getColor(context, R.color.yt_grey3)

    interface OnItemActionListener {
        // CommentPopupBuilder sends these codes: 0 when the comment has a nonzero reply id, 1 and
        // 2 for the user's own comments, 3 for anyone else's.
        fun onItemAction(position: Int, action: Int)
    }
    interface OnShowRepliesListener {
        fun onShowReplies(commentId: Long)
    }
    interface OnLikeListener {
        fun onLike(item: CommentItem)
    }
    interface OnDislikeListener {
        fun onDislike(item: CommentItem)
    }
}
