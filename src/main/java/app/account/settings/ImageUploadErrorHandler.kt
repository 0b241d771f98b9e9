package app.account.settings

/**
 * Same as NetworkErrorReference, delegating to handleError.
 */
object AccountErrorReference : (ProfileController, Throwable) -> Unit {
    override fun invoke(view: ProfileController, error: Throwable) {
        view.handleError(error)
    }
}
