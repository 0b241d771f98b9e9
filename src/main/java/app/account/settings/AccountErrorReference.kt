package app.account.settings

/**
 * Same as NetworkErrorReference, delegating to onNetworkError.
 */
object AccountErrorReference : (ProfileController, Throwable) -> Unit {
    override fun invoke(view: ProfileController, error: Throwable) {
        view.onNetworkError(error)
    }
}
