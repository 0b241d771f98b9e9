/*
 * Shows the replies under one manga or chapter comment by reusing the generic comment screen. It
 * supplies reply-specific text, ids and a reply presenter. The constructor reads the parent id and
 * the manga flag from the arguments, and both feed the presenter and the overridden properties.
 * Editing and posting share one submit path that branches on the flag set by onEditComment.
 */
package app.comment.reply

import android.os.Bundle
import app.ui.comment.CommentController
import app.ui.comment.CommentItem
import app.ui.comment.CommentPresenter
import app.ui.comment.CommentSortDialog
import com.cyvilix.client.R

class ReplyController : CommentController {

    val replyId: Long
    val isMangaCommentReply: Boolean

    override fun getTitle(): String? = "الردود"
    var emptyRepliesText = R.string.empty_replies
    val replyHint = "اكتب رداً.."
    val deleteReplyLabel = "حذف الرد"
    val deleteConfirmation = "هل انت متأكد من حذف الرد؟"
    val viewType = 1

    override val commentType: Int get() {
        return viewType
    }

    override fun showOrderDialog() {
        CommentSortDialog(this, 1).show(router)
    }

    constructor(bundle: Bundle? = null) : super(bundle) {
        setHasOptionsMenu(true)
        // Both values are read from args once; a missing id gives 0 and a missing flag gives
        // false, as the Bundle getters default.
        replyId = args.getLong("id_reply")
        isMangaCommentReply = args.getBoolean("is_manga_comment_reply")
    }

    override fun createPresenter(): CommentPresenter {
        return CommentReplyPresenter(replyId, isMangaCommentReply)
    }

    override fun onEmptyList() {
    }

    /**
     * Opens the dialog prefilled with the reply's text and spoiler state, and records the reply's
     * own id so the next submit edits it instead of posting.
     */
    override fun onEditComment(comment: CommentItem) {
        showCommentDialog(comment.comment_text, comment.spoiler == "Yes")
        commentEditMode = true
        activeCommentId = comment.comment_reply_id
    }

    override val simpleBoxHint: String get() {
        return replyHint
    }

    override val deleteMessage: String get() {
        return deleteConfirmation
    }

    override val deleteTitle: String get() {
        return deleteReplyLabel
    }

    override val isMangaComment: Boolean get() {
        return isMangaCommentReply
    }

    override val commentId: Long get() {
        return replyId
    }

    override val emptyTextRes: Int get() {
        return emptyRepliesText
    }

    /**
     * A spoiler flag of true is sent as "Yes". New replies go under replyId, and edits go under
     * the id stored by onEditComment.
     */
    override fun submitComment(commentText: String, isSpoiler: Boolean) {
        var spoiler = if (isSpoiler) "Yes" else "No"
        if (commentEditMode) {
            presenter.editComment(activeCommentId, commentText, spoiler)
        } else {
            presenter.postComment(replyId, commentText, spoiler)
        }
    }

}
