/*
 * Fetches the app configuration with one GET; the Call sends nothing until the caller executes or
 * enqueues it.
 */
package com.cyvilix.client.api.endpoint

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.meta.AppConfig
import retrofit2.Call
import retrofit2.http.GET

interface ConfigurationEndpoint {
    @GET("manga-app-api/get-android-app-version")
    fun getApplicationConfiguration(): Call<ContainerV2<AppConfig>>
}
