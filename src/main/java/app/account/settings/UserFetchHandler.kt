/*
 * Binds the fetched user on a 2xx response; otherwise it shows the content and opens a logout
 * dialog that targets the controller.
 */
package app.account.settings

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.user.User
import retrofit2.Response

object UserFetchHandler : (ProfileController, Response<ContainerV2<User>>) -> Unit {
    override fun invoke(view: ProfileController, response: Response<ContainerV2<User>>) {
        if (response.isSuccessful) {
            // A success body without a user throws a NullPointerException here.
            view.bindUser(response.body()?.response!!)
        } else {
            view.showContent()
            ProfileController.LogoutDialog().also { it.targetController = view }.show(view.router)
        }
    }

}
