package app.account.settings

/**
 * All handling is left to the controller's onNetworkError.
 */
object NetworkErrorReference : (ProfileController, Throwable) -> Unit {
    override fun invoke(view: ProfileController, error: Throwable) {
        view.onNetworkError(error)
    }
}
