package app.network.parsing

import app.base.mvp.BasePresenter
import i0.x_2

class RegisterPresenter : BasePresenter<BaseController>() {
    /**
     * Both values are resolved on first use, not when the presenter is built.
     */
    private val preferences by lazy(PreferencesInitializer)
    private val userEndpoint by lazy(UserEndpointInitializer)

    var subscription: x_2? = null
}
