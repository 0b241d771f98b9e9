// Stand-in for the io.wax911.support social sign-in library (see StandInAuthActivity): Twitter's
// sign-in, which leaves the token and secret as Twitter's active session.
package io.wax911.support.twitter

import com.twitter.sdk.android.core.TwitterCore
import io.wax911.support.core.StandInAuthActivity
import io.wax911.support.core.model.AuthStorage
import io.wax911.support.core.model.SocialUser

class TwitterAuthActivity : StandInAuthActivity("twitter") {
    override fun meta() = AuthStorage.instance.twitterAuthenticationMeta

    override fun signedIn(user: SocialUser) {
        TwitterCore.getInstance().sessionManager.activeSession = user
    }
}
