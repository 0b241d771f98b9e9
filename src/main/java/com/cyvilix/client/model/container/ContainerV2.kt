/*
 * Wraps a single optional response value; out T makes it covariant.
 */
package com.cyvilix.client.model.container

data class ContainerV2<out T>(
        val response: T? = null
)
