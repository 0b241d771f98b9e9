/*
 * Status and message pair carried as the notify field of Data envelopes.
 */
package com.cyvilix.client.model.container

data class NotifyRecommend(val status: String,
                           val message: String)
