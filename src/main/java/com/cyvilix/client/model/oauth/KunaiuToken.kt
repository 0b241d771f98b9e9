/*
 * Immutable data class holding accessToken and refreshToken strings together.
 */
package com.cyvilix.client.model.oauth

data class KunaiuToken(
		val accessToken:String,
		val refreshToken:String
)
