// Stand-in for Twitter Kit's core (a sign-in service that no registry serves): the active session
// that the sign-in stand-in sets and signing out clears.
package com.twitter.sdk.android.core

class TwitterCore private constructor() {
    val sessionManager = SessionManager()

    class SessionManager {
        var activeSession: Any? = null

        fun clearActiveSession() {
            activeSession = null
        }
    }

    companion object {
        private val instance = TwitterCore()

        @JvmStatic
        fun getInstance() = instance
    }
}
