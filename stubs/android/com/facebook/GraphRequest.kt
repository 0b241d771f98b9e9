// Stand-in for the Facebook SDK's Graph API request (a sign-in service, not rebuilt): the only call
// made is the revoke, DELETE /me/permissions/, which ends the current access token's session.
package com.facebook

import android.os.Bundle

enum class HttpMethod { GET, POST, DELETE }

class GraphRequest(
    private val accessToken: AccessToken?,
    private val graphPath: String?,
    private val parameters: Bundle?,
    private val httpMethod: HttpMethod?,
    private val callback: Callback?,
) {
    interface Callback {
        fun onCompleted(request: GraphRequest)
    }

    fun executeAsync() {
        if (httpMethod == HttpMethod.DELETE && graphPath == "/me/permissions/" &&
            accessToken != null && AccessToken.getCurrentAccessToken() == accessToken) {
            AccessToken.setCurrentAccessToken(null)
        }
        callback?.onCompleted(this)
    }
}
