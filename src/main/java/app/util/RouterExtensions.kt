package app.util

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

/**
 * Closes the dialog controller shown under the tag, if any.
 */
fun Router.dismissDialog(tag: String) {
    getControllerWithTag(tag)?.let { popController(it) }
}

fun buildRouterTransaction(controller: Controller): RouterTransaction = RouterTransaction.with(controller)

fun Controller.asTransaction(): RouterTransaction = RouterTransaction.with(this)

/**
 * The controller's transaction, faded in when pushed and out when popped.
 */
fun Controller.withFadeTransaction(): RouterTransaction =
    asTransaction().pushChangeHandler(FadeChangeHandler()).popChangeHandler(FadeChangeHandler())
