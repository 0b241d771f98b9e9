/*
 * Declares the manga service calls. They read manga details, chapters, chapter pages, genres and
 * paged listings. They move a manga into or out of the user's watching, watched, plan-to-watch,
 * dropped and favourites lists, record chapter history and ratings, download a chapter as a zip
 * and link a manga to a kun_manga_id. Additions are form-encoded POSTs, removals are DELETEs with
 * the ids in the query string, and both return the raw ResponseBody. The companion create() builds
 * the instance from the ApiClient held in Injekt.
 */
package com.cyvilix.client.api.endpoint

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.model.filter.Genre
import com.cyvilix.client.source.model.Page
import com.cyvilix.client.source.model.SChapterImpl
import com.cyvilix.client.source.model.SMangaImpl
import okhttp3.ResponseBody
import app.api.ApiClient
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import rx.Observable

interface IManga {

    /**
     * Uses the same path and query as getMangaChapter. Only the decoded type differs: the response
     * is read as one SMangaImpl here and as a DataV2 list of SChapterImpl there.
     */
    @GET("manga-app-api/get-published-manga-details-info")
    fun getMangaInfo(@Query("manga_id") mangaId: Long, @Query("chapters") chapters: String): Observable<ContainerV2<SMangaImpl>>

    @GET("manga-app-api/get-published-manga-chapter-pages")
    fun getChapterPages(@Query("manga_id") mangaId: Long, @Query("chapter_id") chapterId: Long, @Query("device_id") deviceId: String): Observable<ContainerV2<DataV2<List<Page>>>>

    @GET("manga-app-api/get-published-manga-details-info")
    fun getMangaChapter(@Query("manga_id") mangaId: Long, @Query("chapters") chapters: String): Observable<ContainerV2<DataV2<List<SChapterImpl>>>>

    @GET("manga-app-api/get-published-genres")
    fun getGenres(): Observable<ContainerV2<DataV2<List<Genre>>>>

    /**
     * json is a JSON string sent as one query parameter, which Retrofit URL-encodes. list_type,
     * limit and offset travel beside it as separate query parameters.
     */
    @GET("manga-app-api/get-all-published-manga")
    fun getPublishedManga(@Query("list_type") listType: String, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("json") json: String): Observable<ContainerV2<DataV2<List<SMangaImpl>>>>

    /**
     * manga_id is a String here but a Long in addToFavourites. Either way it is written as text in
     * the form body.
     */
    @FormUrlEncoded
    @POST("manga-app-api/save-manga-to-watching")
    fun addToWatching(@Field("manga_id") mangaId: String): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("manga-app-api/save-manga-to-watched")
    fun addToWatched(@Field("manga_id") mangaId: String): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("manga-app-api/save-manga-to-plan-to-watch")
    fun addToPlanToWatch(@Field("manga_id") mangaId: String): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("manga-app-api/save-manga-to-dropped")
    fun addToDropped(@Field("manga_id") mangaId: String): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("manga-app-api/save-chapter-watched-history")
    fun addChapterToWatchedHistory(@Field("chapter_id") chapterId: Long): Observable<ResponseBody>

    /**
     * One string carries the chapter ids as given in the query. With hasBody set to false, no
     * request body is sent.
     */
    @HTTP(method = "DELETE", path = "manga-app-api/delete-chapter-from-watched-history", hasBody = false)
    fun removeChapterFromWatchedHistory(@Query("chapter_ids") chapterIds: String): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("manga-app-api/save-manga-to-favorites")
    fun addToFavourites(@Field("manga_id") mangaId: Long): Observable<ResponseBody>

    @HTTP(method = "DELETE", path = "manga-app-api/delete-manga-from-favorites", hasBody = false)
    fun removeFromFavourites(@Query("manga_ids") mangaIds: String): Observable<ResponseBody>

    @HTTP(method = "DELETE", path = "manga-app-api/delete-manga-from-watching", hasBody = false)
    fun removeFromWatching(@Query("manga_ids") mangaIds: String): Observable<ResponseBody>

    @HTTP(method = "DELETE", path = "manga-app-api/delete-manga-from-watched", hasBody = false)
    fun removeFromWatched(@Query("manga_ids") mangaIds: String): Observable<ResponseBody>

    @HTTP(method = "DELETE", path = "manga-app-api/delete-manga-from-plan-to-watch", hasBody = false)
    fun removeFromPlanToWatch(@Query("manga_ids") mangaIds: String): Observable<ResponseBody>

    @HTTP(method = "DELETE", path = "manga-app-api/delete-manga-from-dropped", hasBody = false)
    fun removeFromDropped(@Query("manga_ids") mangaIds: String): Observable<ResponseBody>

    /**
     * A null rating leaves manga_rating out of the form.
     */
    @FormUrlEncoded
    @POST("manga-app-api/save-manga-rating")
    fun addMangaRating(@Field("manga_id") mangaId: String, @Field("manga_rating") rating: Int?): Observable<ResponseBody>

    @Streaming
    @GET("manga-app-api/download-chapter-as-zip")
    fun downloadChapter(@Query("chapter_id") chapterId: Long, @Query("device_id") deviceId: String): Call<ResponseBody>

    /**
     * As a suspend function it returns the body directly and throws on a non-2xx response instead
     * of returning it.
     */
    @FormUrlEncoded
    @POST("manga-app-api/link-manga-to-kun")
    suspend fun linkToKunaiuManga(@Field("manga_id")manga_id: Long, @Field("kun_manga_id") kun_manga_id: Long): ResponseBody

    /**
     * Each call repeats the Injekt lookup of ApiClient, which must already be registered, and
     * passes this interface to its createService.
     */
    companion object {
        /** The service on the app's API client. */
        fun create(): IManga = Injekt.get<ApiClient>().createService(IManga::class.java)
    }
}
