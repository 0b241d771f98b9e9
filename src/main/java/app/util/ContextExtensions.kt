package app.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a connected network.
 */
fun Context.isOnline(): Boolean {
    val connectivity = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivity.activeNetworkInfo?.isConnected == true
}
