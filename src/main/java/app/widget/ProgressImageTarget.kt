/*
 * Ties a progress bar's visibility to Glide's load callbacks for one image view: visible once a
 * load begins, gone on each way it can end, with every override then passing on to the base
 * target.
 */
package app.widget

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads into the image view and shows the progress bar beside it until the image arrives or fails.
 */
class ProgressImageTarget(view: ImageView, private val progress: ProgressBar) : DrawableImageViewTarget(view) {

    override fun onLoadStarted(placeholder: Drawable?) {
        progress.visibility = View.VISIBLE
        super.onLoadStarted(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        progress.visibility = View.GONE
        super.onLoadFailed(errorDrawable)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        progress.visibility = View.GONE
        super.onResourceReady(resource, transition)
    }

    /**
     * Clearing also hides the bar, so a cancelled or reused request leaves no spinner behind.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        progress.visibility = View.GONE
        super.onLoadCleared(placeholder)
    }
}
