package app.auth.login

class TwitterLoginFailureHandler : (AuthSelectionController, Throwable) -> Unit {
    override fun invoke(view: AuthSelectionController, v: Throwable) {
        // All failure handling is left to the controller's onLoginAuthenticationError.
        view.onLoginAuthenticationError(v)
    }
}
