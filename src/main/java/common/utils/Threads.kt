package common.utils

import android.os.Handler
import android.os.Looper
import logging.core.Logger
import okhttp3.ResponseBody

/**
 * Runs [block] on the main thread.
 */
fun Any.runOnUi(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/**
 * Logs the body of a refused response, then closes it.
 */
fun ResponseBody?.logAndClose() {
    Logger.debug(this?.use { it.string() } ?: "")
}
