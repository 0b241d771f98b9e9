/*
 * Declares the account calls: email sign-up, reading and editing the profile, checking a user's
 * status or whether an email is taken, changing the password, removing the profile image and
 * syncing a Firebase Cloud Messaging token. Calls that return Response let the caller read the
 * HTTP status. Calls that return Call run only when executed or enqueued.
 */
package com.cyvilix.client.api.endpoint

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.oauth.AuthTokenUser
import com.cyvilix.client.model.user.User
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import rx.Observable

interface UserEndpoint {
    /**
     * Sign-up decodes an AuthTokenUser, the same type the login calls in AuthEndpoint return.
     */
    @FormUrlEncoded
    @POST("manga-app-api/create-account-by-email")
    fun createUser(@Field("email") email: String,
                   @Field("password") password: String,
                   @Field("confirm_password") confirmPassword: String,
                   @Field("full_name") full_name: String,
                   @Field("device_id") device_id: String): Observable<ContainerV2<AuthTokenUser>>


    @GET("manga-app-api/get-profile")
    fun getUser(): Observable<Response<ContainerV2<User>>>

    @PUT("manga-app-api/update-user-profile")
    @FormUrlEncoded
    fun updateUser(@Field("user_full_name") full_name: String, @Field("email") email: String): Observable<Response<ContainerV2<AuthTokenUser>>>


    /**
     * The user id goes in the query string. The result is a Call, so the caller decides whether to
     * run it synchronously or asynchronously.
     */
    @GET("manga-app-api/get-user-status")
    fun getUserStatus(@Query("user_id") userId: String): Call<ContainerV2<User>>

    /**
     * All three passwords are sent as form fields. The Response wrapper exposes the status, which
     * the raw ResponseBody alone would not carry.
     */
    @POST("manga-app-api/change-password")
    @FormUrlEncoded
    fun changePassword(@Field("current_password") currentPassword: String,
                       @Field("new_password") newPassword: String,
                       @Field("confirm_password") confirmPassword: String,
    ): Observable<Response<ResponseBody>>

    @DELETE("manga-app-api/remove-user-image")
    fun removeUserImage(): Call<ResponseBody>

    /**
     * The body is left raw, so the caller reads the answer from the HTTP status and the body text.
     */
    @FormUrlEncoded
    @POST("manga-app-api/check-email")
    fun userExists(@Field("email") email: String): Observable<Response<ResponseBody>>

    @FormUrlEncoded
    @POST("manga-app-api/sync-fcm-tokens")
    fun syncFCMToken(@Field("device_id") deviceId: String, @Field("fcm_token") fcmToken: String): Call<ResponseBody>
}
