package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Whether the device has a connected network.
 */
fun Context.isOnline(): Boolean {
    val connectivity = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivity.activeNetworkInfo?.isConnected == true
}

/**
 * The drawable [drawable] tinted with the colour resource [color].
 */
fun Context.getDrawableCompat(@DrawableRes drawable: Int, @ColorRes color: Int): Drawable? =
    ContextCompat.getDrawable(this, drawable)?.mutate()?.also { DrawableCompat.setTint(it, ContextCompat.getColor(this, color)) }

/**
 * The Glide request manager of [context].
 */
fun glideWith(context: Context): RequestManager = Glide.with(context)
