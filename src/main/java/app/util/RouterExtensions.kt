package app.util

import com.bluelinelabs.conductor.Router

/**
 * Closes the dialog controller shown under the tag, if any.
 */
fun Router.dismissDialog(tag: String) {
    getControllerWithTag(tag)?.let { popController(it) }
}
