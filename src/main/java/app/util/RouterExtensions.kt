package app.util

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction

/**
 * Closes the dialog controller shown under the tag, if any.
 */
fun Router.dismissDialog(tag: String) {
    getControllerWithTag(tag)?.let { popController(it) }
}

fun buildRouterTransaction(controller: Controller): RouterTransaction = RouterTransaction.with(controller)
