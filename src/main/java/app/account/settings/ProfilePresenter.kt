/*
 * Runs the profile screen's data work: creation starts a user fetch whose main-thread result goes
 * to UserFetchHandler, and logout clears the stored login. Dependencies default to Injekt lookups
 * but can be passed in.
 */
package app.account.settings

import android.os.Bundle
import app.api.ApiClient
import app.base.presenter.BasePresenter
import app.logging.AnalyticsLogger
import app.prefs.AppPreferences
import app.util.getOrDefault
import com.cyvilix.client.api.endpoint.UserEndpoint
import com.cyvilix.client.model.user.User
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class ProfilePresenter(
    private val pref: AppPreferences = Injekt.get(),
    private val userApi: UserEndpoint = Injekt.get<ApiClient>()
        .createService(UserEndpoint::class.java),
    val analytics: AnalyticsLogger = Injekt.get()
) : BasePresenter<ProfileController>() {
    private var userSubscription: Subscription? = null
    /**
     * These three are public and never assigned here; code outside this class keeps its update,
     * image and password requests in them.
     */
    var profileUpdateSubscription: Subscription? = null
    var imageSubscription: Subscription? = null
    var passwordChangeSubscription: Subscription? = null

    val preferences: AppPreferences
        get() = pref

    val userEndpoint: UserEndpoint
        get() = userApi

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        loadUser()
    }

    /**
     * Touches only local preferences; no server call is made.
     */
    fun logout() {
        pref.isAuthenticated = false
        pref.isAuthenticatedBySocial = false
        pref.authenticatedProvider = null

        pref.loggedUser().set(User.empty())
    }


    /**
     * Cancels any earlier fetch first, so repeated calls from onCreate and the success handlers
     * leave one live request.
     */
    fun loadUser() {
        userSubscription?.unsubscribe()
        userSubscription = subscribe(
                userApi.getUser()
                    .observeOn(AndroidSchedulers.mainThread()),
                UserFetchHandler,
                { view, error ->
                    Timber.e(error)
                    // Fall back to the locally stored user
                    pref.loggedUser().getOrDefault().run(view::bindUser)
                }
        )
    }

}
