package app.ui.comment

import android.view.View
import app.ui.databinding.RecyclerErrorBinding

class RetryClickListener(val controller: CommentController) : View.OnClickListener {

    /**
     * Swaps the error view for the progress indicator before requesting the page. The binding must
     * be a RecyclerErrorBinding.
     */
    override fun onClick(v: View?) {
        (controller.binding as RecyclerErrorBinding).errorView.visibility = View.GONE
        (controller.binding as RecyclerErrorBinding).progress.visibility = View.VISIBLE
        controller.presenter.loadNextPage()
    }

}
