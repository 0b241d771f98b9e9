package com.cyvilix.client.model.oauth

/**
 * The app API's OAuth token, as the server sends it and as it is saved in the preferences.
 */
data class WebToken(
    val access_token: String,
    val expires_in: Long,
    val token_type: String,
    val scope: String?,
    val refresh_token: String
) {
    /**
     * When the access token expires, in milliseconds; set by calculateExpires.
     */
    var expiry_time: Long = 0

    val header: String
        get() = "$token_type $access_token"

    fun calculateExpires(now: Long) {
        expiry_time = now + expires_in * 1000
    }

    fun hasExpired(now: Long): Boolean = now >= expiry_time
}
