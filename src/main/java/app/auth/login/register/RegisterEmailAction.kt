/*
 * Success callback for account creation: it shows progress, then opens a RegisterDialog aimed at
 * the view with the submitted email.
 */
package app.auth.login.register

import com.cyvilix.client.model.container.ContainerV2

class RegisterEmailAction(val email: String) : (RegisterController, ContainerV2<*>) -> Unit {
    override fun invoke(view: RegisterController, container: ContainerV2<*>) {
        view.showProgress()
        val dialog = RegisterDialog(view, email)
        dialog.show(view.router)
    }
}
