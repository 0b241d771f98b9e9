/*
 * Forwards request failures to the controller's onNetworkError.
 */
package app.login

object NetworkErrorHandler :
    (LoginController, Throwable) -> Unit {

    override fun invoke(controller: LoginController, error: Throwable) {
        controller.onNetworkError(error)
    }
}
