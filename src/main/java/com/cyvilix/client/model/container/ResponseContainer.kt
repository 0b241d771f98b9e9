/*
 * Like ContainerV2 but invariant in T and not a data class.
 */
package com.cyvilix.client.model.container

class ResponseContainer<T>(val response: T? = null)
