package util.extensions

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The Glide request manager of this view, whose requests end with the view.
 */
fun View.requestManager(): RequestManager = Glide.with(this)
