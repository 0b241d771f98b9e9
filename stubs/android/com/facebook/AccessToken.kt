// Stand-in for the Facebook SDK's sign-in classes (a sign-in service, not rebuilt): the current
// access token that the sign-in stand-in sets and a revoke clears.
package com.facebook

class AccessToken(val token: String) {
    companion object {
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        @JvmStatic
        fun setCurrentAccessToken(token: AccessToken?) {
            current = token
        }
    }
}
