/*
 * Fetches published recommendations selected by a JSON query string, and creates a recommendation
 * that pairs one manga with another plus a comment. The fetch decodes a list of Recommendation,
 * while creation returns the raw body for the caller to inspect.
 */
package com.cyvilix.client.api.endpoint

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.model.recommend.Recommendation
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface IRecommendation {
    @GET("recommendations/get-published-recommendations")
    fun getRecommendations(@Query("json") json: String): Observable<ContainerV2<DataV2<List<Recommendation>>>>

    @FormUrlEncoded
    @POST("recommendations/create-recommendation")
    fun createRecommendation(@Field("manga_id") mangaId: Long,
                             @Field("recommended_manga_id") recommendedMangaId: Long,
                             @Field("recommendation_comments") recommendationComments: String): Observable<ResponseBody>

}
