package app.network.parsing

/**
 * The registration screen, as the registration pieces here name it.
 */
typealias BaseController = app.auth.login.register.RegisterController
