/*
 * Declares the chapter comment calls: listing comments and replies, and creating, editing, liking,
 * disliking, flagging and deleting them. Each action comes in a comment form keyed by
 * chapter_comment_id and a reply form keyed by chapter_comment_reply_id, so callers must pick the
 * method that matches the item. Creating, editing, flagging and voting decode a CommentImpl inside
 * DataV2. Deletes return only the raw body.
 */
package com.cyvilix.client.api.endpoint

import com.cyvilix.client.model.comment.CommentImpl
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.model.contract.ConditionType
import okhttp3.ResponseBody
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import rx.Observable

interface ISocialChapter {
    /**
     * json is one JSON string sent as a query parameter and URL-encoded by Retrofit. The replies
     * listing takes the same shape.
     */
    @GET("manga-app-api/get-chapter-comments")
    fun getChapterComments(@Query("json") json: String): Observable<ContainerV2<DataV2<List<CommentImpl>>>>

    @GET("manga-app-api/get-chapter-comment-replies")
    fun getChapterCommentReplies(@Query("json") json: String): Observable<ContainerV2<DataV2<List<CommentImpl>>>>

    /**
     * The first argument is sent as chapter_id.
     */
    @FormUrlEncoded
    @POST("manga-app-api/add-chapter-comment")
    fun createChapterComment(@Field("chapter_id") chapterId: Long,
                             @Field("comment_text") commentText: String,
                             @Field("spoiler") @ConditionType spoiler: String): Observable<ContainerV2<DataV2<CommentImpl>>>

    /**
     * The reply text goes under reply_text, not comment_text, even though the parameter is named
     * commentText.
     */
    @FormUrlEncoded
    @POST("manga-app-api/add-chapter-comment-reply")
    fun createChapterCommentReply(@Field("chapter_comment_id") chapterCommentId: Long,
                                  @Field("reply_text") commentText: String,
                                  @Field("spoiler") @ConditionType spoiler: String): Observable<ContainerV2<DataV2<CommentImpl>>>

    /**
     * The reason is sent by id as comment_flag_reason_id, the same field that flagging a reply
     * uses.
     */
    @FormUrlEncoded
    @POST("manga-app-api/chapter-comment-flag")
    fun flagChapterComment(@Field("chapter_comment_id") chapterCommentId: Long,
                           @Field("comment_flag_reason_id") commentFlagReasonId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>

    @FormUrlEncoded
    @POST("manga-app-api/chapter-comment-reply-flag")
    fun flagChapterCommentReply(@Field("chapter_comment_reply_id") chapterCommentReplyId: Long,
                                @Field("comment_flag_reason_id") commentFlagReasonId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>

    /**
     * Votes post only the comment id in the form. The response decodes the same way as a created
     * comment.
     */
    @FormUrlEncoded
    @POST("manga-app-api/chapter-comment-dislike")
    fun dislikeChapterComment(@Field("chapter_comment_id") chapterCommentId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>

    @FormUrlEncoded
    @POST("manga-app-api/chapter-comment-like")
    fun likeChapterComment(@Field("chapter_comment_id") chapterCommentId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>


    @FormUrlEncoded
    @POST("manga-app-api/chapter-comment-reply-dislike")
    fun dislikeChapterCommentReply(@Field("chapter_comment_reply_id") chapterCommentReplyId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>

    @FormUrlEncoded
    @POST("manga-app-api/chapter-comment-reply-like")
    fun likeChapterCommentReply(@Field("chapter_comment_reply_id") chapterCommentReplyId: Long): Observable<ContainerV2<DataV2<CommentImpl>>>


    /**
     * A DELETE with no body; the id travels in the query string.
     */
    @DELETE("manga-app-api/delete-chapter-comment")
    fun deleteChapterComment(@Query("chapter_comment_id") chapterCommentId: Long): Observable<ResponseBody>

    @DELETE("manga-app-api/delete-chapter-comment-reply")
    fun deleteChapterCommentReply(@Query("chapter_comment_reply_id") chapterCommentReplyId: Long): Observable<ResponseBody>


    /**
     * A PUT with a form body that sends the same text and spoiler fields as createChapterComment.
     * It is keyed by the comment id instead of the chapter id.
     */
    @FormUrlEncoded
    @PUT("manga-app-api/update-chapter-comment")
    fun updateChapterComment(@Field("chapter_comment_id") chapterCommentId: Long,
                             @Field("comment_text") commentText: String,
                             @Field("spoiler") @ConditionType spoiler: String): Observable<ContainerV2<DataV2<CommentImpl>>>

    /**
     * As in createChapterCommentReply, the new text travels as reply_text.
     */
    @FormUrlEncoded
    @PUT("manga-app-api/update-chapter-comment-reply")
    fun updateChapterCommentReply(@Field("chapter_comment_reply_id") chapterCommentReplyId: Long,
                                  @Field("reply_text") commentText: String,
                                  @Field("spoiler") @ConditionType spoiler: String): Observable<ContainerV2<DataV2<CommentImpl>>>


}
