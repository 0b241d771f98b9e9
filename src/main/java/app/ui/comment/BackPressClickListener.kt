/*
 * Forwards any click on the attached view to the comment activity's back-press handling.
 */
package app.ui.comment

import android.view.View
import com.cyvilix.client.ui.comment.CommentContainerActivity

class BackPressClickListener(private val activity: CommentContainerActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        this.activity.onBackPressed()
    }
}
