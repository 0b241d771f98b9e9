package app.ui.comment

import android.view.View

class RetryClickListener(val controller: CommentController) : View.OnClickListener {

    /**
     * Swaps the error view for the progress indicator before requesting the page.
     */
    override fun onClick(v: View?) {
        controller.binding.errorView.visibility = View.GONE
        controller.binding.progress.visibility = View.VISIBLE
        controller.presenter.loadNextPage()
    }

}
