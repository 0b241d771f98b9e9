/*
 * Declares the HTTP calls that sign a user in with a password or with a Facebook, Twitter or
 * Google access token, refresh an OAuth token and request a password reset. Every call sends its
 * arguments as a form-encoded POST body. The sign-in and reset calls decode an AuthTokenUser
 * inside a ContainerV2. The paths are relative, so they resolve against the base URL the service
 * is built with.
 */
package com.cyvilix.client.api.endpoint

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.oauth.AuthTokenUser
import com.cyvilix.client.model.oauth.WebToken
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface AuthEndpoint {

    /**
     * device_id is nullable, and Retrofit leaves a null field out of the form. Wrapping the result
     * in Response lets the subscriber read the HTTP status and error body as well as the decoded
     * container.
     */
    @FormUrlEncoded
    @POST("manga-app-api/manga-oauth")
    fun login(@Field("username") username: String,
              @Field("password") password: String,
              @Field("client_id") clientId: String,
              @Field("client_secret") clientSecret: String,
              @Field("device_id") deviceId: String?): Observable<Response<ContainerV2<AuthTokenUser>>>

    /**
     * Posts to oauth, outside the manga-app-api prefix, and decodes a WebToken rather than an
     * AuthTokenUser. Because it returns a Call, nothing is sent until the caller runs execute() or
     * enqueue().
     */
    @FormUrlEncoded
    @POST("oauth")
    fun refreshToken(@Field("refresh_token") refreshToken: String,
                     @Field("grant_type") grantType: String,
                     @Field("client_id") clientId: String,
                     @Field("client_secret") clientSecret: String): Call<ContainerV2<WebToken>>

    @FormUrlEncoded
    @POST("manga-app-api/forgot-password")
    fun forgotPassword(@Field("email") email: String): Observable<Response<ContainerV2<AuthTokenUser>>>

    /**
     * The Facebook, Twitter and Google sign-ins return only the decoded body, so unlike login the
     * subscriber does not see the HTTP status.
     */
    @FormUrlEncoded
    @POST("manga-app-api/create-account-by-facebook")
    fun facebookLogin(@Field("facebook_access_token") accessToken: String,
                      @Field("device_id") id: String,
                      @Field("client_id") clientId: String,
                      @Field("client_secret") clientSecret: String): Observable<ContainerV2<AuthTokenUser>>

    @FormUrlEncoded
    @POST("manga-app-api/create-account-by-twitter")
    fun twitterLogin(@Field("twitter_access_token") accessToken: String,
                     @Field("twitter_access_token_secret") accessTokenSecret: String,
                     @Field("device_id") id: String,
                     @Field("client_id") clientId: String,
                     @Field("client_secret") clientSecret: String): Observable<ContainerV2<AuthTokenUser>>

    @FormUrlEncoded
    @POST("manga-app-api/create-account-by-google")
    fun googleLogin(@Field("google_access_token") accessToken: String,
                    @Field("device_id") id: String,
                    @Field("client_id") clientId: String,
                    @Field("client_secret") clientSecret: String): Observable<ContainerV2<AuthTokenUser>>


}
