/*
 * Turns a comment response container into a CommentItem from its response data. A null input,
 * response or data throws NullPointerException.
 */
package app.ui.comment

import com.cyvilix.client.model.comment.CommentImpl
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2

import rx.functions.Func1

class PostedCommentMapper<T, R>(private val kind: Int) :
    Func1<T, R> {
    @Suppress("UNCHECKED_CAST")
    override fun call(t: T): R {
        if (kind != 0 && kind != 1) throw NullPointerException()
        if (t == null) {
            throw NullPointerException()
        } else {
            return CommentItem(
                (t as ContainerV2<DataV2<CommentImpl?>?>?)?.response?.data
                    ?: throw NullPointerException()
            ) as R
        }
    }

    /**
     * PRIMARY and SECOND behave the same, since kind is checked only for validity.
     */
    companion object {
        @JvmField
        val PRIMARY = PostedCommentMapper<Any?, Any?>(0)

        @JvmField
        val SECOND = PostedCommentMapper<Any?, Any?>(1)
    }
}
