package app.account.settings

/**
 * Same as PasswordChangeErrorHandler, delegating to handleError.
 */
object ImageUploadErrorHandler : (ProfileController, Throwable) -> Unit {
    override fun invoke(view: ProfileController, error: Throwable) {
        view.handleError(error)
    }
}
