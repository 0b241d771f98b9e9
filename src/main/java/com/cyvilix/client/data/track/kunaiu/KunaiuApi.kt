/*
 * Declares the Retrofit suspend endpoints for the Kunaiu tracker: paged manga search, manga
 * details, token refresh, adding to and removing from the user's list, and logout. GET calls send
 * their arguments as query parameters. POST calls are form-url-encoded, so each @Field argument
 * becomes one form field. All paths are relative and resolve against the base URL of the Retrofit
 * instance that creates this interface, and every method must be called from a coroutine.
 */
package com.cyvilix.client.data.track.kunaiu

import com.cyvilix.client.model.AddMangaToListResponse
import com.cyvilix.client.model.MangaDetailsResponse
import com.cyvilix.client.model.MangaPagingResponse
import com.cyvilix.client.model.container.Data
import com.cyvilix.client.model.oauth.WebToken
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KunaiuApi {
    /**
     * Query keys are sent exactly as written, including the leading underscore in _page_number.
     */
    @GET("anime-social/api/manga")
    suspend fun search(
            @Query("keyword") keyword: String,
            @Query("_page_number") _page_number: Int,
            @Query("list_type") list_type: String
    ): MangaPagingResponse

    @GET("anime-social/api/manga/details")
    suspend fun mangaDetails(
            @Query("manga_id") manga_id: Long
    ): MangaDetailsResponse

    @FormUrlEncoded
    @POST("anime-social/api/refresh-token")
    suspend fun refreshTokenSuspend(
            @Field("refresh_token") refreshToken: String

    ): Data<WebToken>

    /**
     * The raw OkHttp ResponseBody is returned, so the caller has to close it.
     */
    @FormUrlEncoded
    @POST("anime-social/api/manga/list/remove")
    suspend fun removeFromList(
            @Field("manga_id") manga_id: Long
    ): ResponseBody

    /**
     * The list id and the chapter and volume counts are sent together with the manga id as one
     * form.
     */
    @FormUrlEncoded
    @POST("anime-social/api/manga/list/add")
    suspend fun addToList(
            @Field("manga_id") manga_id: Long,
            @Field("list_id") list_id: Int,
            @Field("chapters") chapters: Int,
            @Field("volumes") volumes: Int
    ): AddMangaToListResponse

    /**
     * Sends both tokens and the device id so the server can end that device's session.
     */
    @FormUrlEncoded
    @POST("anime-social/api/account/logout")
    suspend fun logout(
            @Field("access_token") access_token: String,
            @Field("refresh_token") refresh_token: String,
            @Field("device_id") device_id: String
    ): ResponseBody
}
