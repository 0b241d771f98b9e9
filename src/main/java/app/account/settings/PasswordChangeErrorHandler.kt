package app.account.settings

/**
 * All handling is left to the controller's handleError.
 */
object PasswordChangeErrorHandler : (ProfileController, Throwable) -> Unit {
    override fun invoke(view: ProfileController, error: Throwable) {
        view.handleError(error)
    }
}
