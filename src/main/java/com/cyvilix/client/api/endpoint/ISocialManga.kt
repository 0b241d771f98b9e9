/*
 * Declares the manga comment calls, which mirror the chapter comment set: listing, adding,
 * editing, liking, disliking, flagging and deleting comments and replies. Comment calls key on
 * manga_comment_id and reply calls on manga_comment_reply_id. Results decode a CommentImpl inside
 * DataV2, except deletes, which return the raw body. Here the spoiler strings carry no extra
 * annotation.
 */
package com.cyvilix.client.api.endpoint

import com.cyvilix.client.model.comment.CommentImpl
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import okhttp3.ResponseBody
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import rx.Observable

interface ISocialManga {
    /**
     * json is a single JSON string in the query, URL-encoded by Retrofit. The replies listing
     * takes the same form.
     */
    @GET("manga-app-api/get-manga-comments")
    fun getMangaComments(@Query("json") json: String): Observable<ContainerV2<DataV2<List<CommentImpl>>>>

    @GET("manga-app-api/get-manga-comment-replies")
    fun getMangaCommentReplies(@Query("json") json: String): Observable<ContainerV2<DataV2<List<CommentImpl>>>>

    /**
     * mangaId is nullable, and a null leaves manga_id out of the form.
     */
    @FormUrlEncoded
    @POST("manga-app-api/add-manga-comment")
    fun addMangaComment(@Field("manga_id") mangaId: Long?,
                        @Field("comment_text") commentText: String,
                        @Field("spoiler") spoiler: String): Observable<ContainerV2<DataV2<CommentImpl>>>

    /**
     * The reply text is sent under reply_text, not comment_text.
     */
    @FormUrlEncoded
    @POST("manga-app-api/add-manga-comment-reply")
    fun addMangaCommentReply(@Field("manga_comment_id") mangaCommentId: Long,
                             @Field("reply_text") commentText: String,
                             @Field("spoiler") spoiler: String): Observable<ContainerV2<DataV2<CommentImpl>>>

    /**
     * The reason is sent by id as comment_flag_reason_id, the same field that the reply flag uses.
     */
    @FormUrlEncoded
    @POST("manga-app-api/manga-comment-flag")
    fun addMangaCommentFlag(@Field("manga_comment_id") mangaCommentId: Long,
                            @Field("comment_flag_reason_id") commentFlagReasonId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>

    @FormUrlEncoded
    @POST("manga-app-api/manga-comment-reply-flag")
    fun addMangaCommentReplyFlag(@Field("manga_comment_reply_id") mangaCommentReplyId: Long,
                                 @Field("comment_flag_reason_id") commentFlagReasonId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>

    /**
     * Votes post only the comment id. The response decodes the same way as an added comment.
     */
    @FormUrlEncoded
    @POST("manga-app-api/manga-comment-dislike")
    fun addMangaCommentDislike(@Field("manga_comment_id") mangaCommentId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>

    @FormUrlEncoded
    @POST("manga-app-api/manga-comment-like")
    fun addMangaCommentLike(@Field("manga_comment_id") mangaCommentId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>


    @FormUrlEncoded
    @POST("manga-app-api/manga-comment-reply-dislike")
    fun addMangaCommentReplyDislike(@Field("manga_comment_reply_id") mangaCommentReplyId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>

    @FormUrlEncoded
    @POST("manga-app-api/manga-comment-reply-like")
    fun addMangaCommentReplyLike(@Field("manga_comment_reply_id") mangaCommentReplyId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>


    /**
     * A DELETE with the id in the query and no body; the raw body comes back.
     */
    @DELETE("manga-app-api/delete-manga-comment")
    fun deleteMangaComment(@Query("manga_comment_id") mangaCommentId: Long): Observable<ResponseBody>

    @DELETE("manga-app-api/delete-manga-comment-reply")
    fun deleteMangaCommentReply(@Query("manga_comment_reply_id") mangaCommentReplyId: Long): Observable<ResponseBody>

    /**
     * A PUT with a form body, keyed by the comment id rather than the manga id.
     */
    @FormUrlEncoded
    @PUT("manga-app-api/update-manga-comment")
    fun updateMangaComment(@Field("manga_comment_id") mangaCommentId: Long,
                           @Field("comment_text") commentText: String,
                           @Field("spoiler") spoiler: String): Observable<ContainerV2<DataV2<CommentImpl>>>

    /**
     * Edits a reply; the text again goes as reply_text.
     */
    @FormUrlEncoded
    @PUT("manga-app-api/update-manga-comment-reply")
    fun updateMangaCommentReply(@Field("manga_comment_reply_id") mangaCommentReplyId: Long,
                                @Field("reply_text") commentText: String,
                                @Field("spoiler") spoiler: String): Observable<ContainerV2<DataV2<CommentImpl>>>

}
