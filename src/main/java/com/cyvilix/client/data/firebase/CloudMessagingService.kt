/*
 * Handles Firebase Cloud Messaging callbacks for the app. When a new token arrives, it sends that
 * token to the server through the injected user endpoint, together with the injected app id. When
 * a message arrives, it only logs the notification body on the UI thread. The token upload is a
 * blocking call made inside onNewToken, and any exception it throws is printed and reported to
 * analytics instead of being rethrown.
 */
package com.cyvilix.client.data.firebase

import app.shared.core.analytics.Analytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyvilix.client.api.endpoint.UserEndpoint
import common.utils.logAndClose
import common.utils.runOnUi
import logging.core.Logger
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class CloudMessagingService : FirebaseMessagingService() {

    private val analytics: Analytics = Injekt.get()
    /**
     * Lazy, so the endpoint and the app id are only looked up from Injekt the first time a token
     * is synced.
     */
    private val userEndpoint by lazy { Injekt.get<UserEndpoint>() }
    private val appId by lazy { Injekt.get<String>() }


    override fun onNewToken(token: String) {

        try {
            Logger.debug("onNewToken(token: String?) -> $token")
            token.syncFcmToken()
        } catch (exception: Exception) {

            exception.printStackTrace()
            analytics.log(exception)
        }

    }

    override fun onMessageReceived(message: RemoteMessage) {
        runOnUi {
            // Data-only messages have no notification part, so nothing is logged for them.
            message.notification?.let { remoteNotification ->

                Logger.debug("onMessageReceived(message: RemoteMessage?) -> ${remoteNotification.body}")

            }
        }
    }

    private fun String.syncFcmToken() {

        val call = userEndpoint.syncFCMToken(
                appId,
                this
        )

        // execute() runs the request synchronously on the calling thread, so onNewToken returns
        // only after the server has answered.
        val response = call.execute()
        if (!response.isSuccessful) {

            // A non-2xx response has its error body logged and closed here, with no retry.
            response.errorBody().logAndClose()

        } else {
            // The service itself, not the token, is the receiver here
            this@CloudMessagingService.runOnUi {

                // A missing body is logged as an empty string.
                val data = response.body()?.string() ?: ""

                Logger.debug(data)
            }
        }
    }
}
