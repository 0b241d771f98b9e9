/*
 * Pairs token fields with a User; only expires can be reassigned after construction.
 */
package com.cyvilix.client.model.oauth

import com.cyvilix.client.model.user.User

data class AuthTokenUser(
        val access_token:String,
        val data: User,
        val expires_in:Long,
        val refresh_token:String,
        val scope:String,
        val token_type:String,
        var expires:Long
)
