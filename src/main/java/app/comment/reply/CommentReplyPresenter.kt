/*
 * Runs the reply thread under a single manga or chapter comment: it builds the pager that loads
 * replies and sends create, edit, delete, like, dislike and flag requests for replies. Each action
 * uses fromManga to pick the manga or the chapter API. The request runs on the IO scheduler and
 * its result comes back on the main thread. Create, edit, like, dislike and flag responses are
 * unwrapped into a CommentItem by a mapper and handed to a view callback. Every error handler
 * hands the view the data it needs to recover. The saved reply order is shared state, read by
 * createPager and written by saveCommentOrder.
 */
package app.comment.reply

import com.github.salomonbrys.kotson.jsonObject
import com.cyvilix.client.model.comment.Comment
import com.cyvilix.client.model.comment.CommentImpl
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import app.ui.comment.CommentController
import app.ui.comment.CommentItem
import app.ui.comment.CommentPager
import app.ui.comment.CommentPresenter
import app.ui.comment.QueryKeys
import okhttp3.ResponseBody
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * fromManga is passed to the base class and also kept as a val, so isMangaMode and the branch in
 * every action read the same fixed value for the life of the presenter.
 */
class CommentReplyPresenter(
        chapterOrMangaId: Long,
        val fromManga: Boolean
) : CommentPresenter(chapterOrMangaId, fromManga) {

    /**
     * Because fromManga is a val, this getter returns the same answer for the whole life of the
     * instance.
     */
    override val isMangaMode get() = fromManga

    /**
     * Every pager starts at offset 0, fetches 30 replies per page and sorts in the saved reply
     * order (earliest first, latest first or top, as sort_reply lists them); sourceId is sent as
     * the parent id.
     */
    override fun createPager(): CommentPager {
        // the parent id goes under a different key for manga and chapter replies
        val queryData = jsonObject(
                "_offset" to 0,
                "_limit" to 30,
                "_order_by" to arrayOf("earliest_first", "latest_first", "top_comments")[commentOrder],
                (if (fromManga) QueryKeys.idKeys[0] else QueryKeys.idKeys[1]) to sourceId
        )

        // For example, in manga mode with a saved order of 1, the query carries _offset 0, _limit
        // 30, _order_by "latest_first" and sourceId under idKeys[0]. An order outside 0..2 throws
        // ArrayIndexOutOfBoundsException here, before any loader exists.
        return ReplyLoader(fromManga, queryData)
    }

    /**
     * The order is read from preferences on every access rather than cached, so each createPager
     * call sees the value stored at that moment.
     */
    override val commentOrder: Int get() {
        return preferences.replyOrder()
    }

    /**
     * apply() updates the in-memory SharedPreferences at once and writes to disk in the
     * background. Only 0, 1 or 2 are usable, because createPager indexes a three-element array
     * with this value.
     */
    override fun saveCommentOrder(order: Int) {
        preferences.sharedPreferences.edit().putInt("reply_order", order).apply()
    }

    /**
     * Only the latest delete is held in deleteSubscription; any earlier one is handed to
     * subscriptions.remove before the field is overwritten. The same pattern guards create, update,
     * like, dislike and flag, each with its own field, so actions of different kinds do not
     * replace one another.
     */
    override fun deleteComment(comment: Comment, position: Int) {
        deleteSubscription?.let { subscriptions.remove(it) }

        // Delete has no mapping step: the success handler gets the raw ResponseBody but reports
        // only the comment captured here. The tag 0 or 1 marks the manga or chapter branch, as it
        // does in every handler below.
        if (fromManga) {
            // subscribeOn moves the network call off the main thread, and observeOn brings the
            // result back to it, because every handler touches the view.
            deleteSubscription = mangaCommentApi.deleteMangaCommentReply(comment.comment_reply_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeFirst(DeleteReplySuccessHandler(0, position, comment),
                            DeleteReplyErrorHandler(0, comment))
        } else {
            deleteSubscription = chapterCommentApi.deleteChapterCommentReply(comment.comment_reply_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeFirst(DeleteReplySuccessHandler(1, position, comment),
                            DeleteReplyErrorHandler(1, comment))
        }
    }

    /**
     * parentId is sent unchanged to both the manga and the chapter endpoint. Error handlers are
     * built per call because they carry the submitted text and spoiler back to the view for
     * another attempt. Success callbacks are shared singletons because they hold no state.
     */
    override fun postComment(parentId: Long, commentText: String, commentSpoiler: String) {
        createSubscription?.let { subscriptions.remove(it) }

        if (fromManga) {
            // map comes after observeOn, so the unwrapping into a CommentItem also runs on the
            // main thread. The mapper is a shared instance because it holds only its mode tag.
            createSubscription = mangaCommentApi.addMangaCommentReply(parentId, commentText, commentSpoiler)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(CreateCommentMapper.mangaInstance)
                    .subscribeFirst(MangaCreateCommentCallback.instance,
                            CreateReplyErrorHandler(0, commentText, commentSpoiler))
        } else {
            // The chapter branch mirrors the manga one, but with the chapter API, the
            // chapterInstance mapper and tag 1.
            createSubscription = chapterCommentApi.createChapterCommentReply(parentId, commentText, commentSpoiler)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(CreateCommentMapper.chapterInstance)
                    .subscribeFirst(ChapterCreateCommentCallback.instance,
                            CreateReplyErrorHandler(1, commentText, commentSpoiler))
        }
    }

    /**
     * commentReplyId names the reply being edited, not its parent. On failure the text and spoiler
     * go back through the same onSubmitError that create uses, so the view handles a failed edit
     * like a failed post.
     */
    override fun editComment(commentReplyId: Long, commentText: String, commentSpoiler: String) {
        updateSubscription?.let { subscriptions.remove(it) }

        if (fromManga) {
            updateSubscription = mangaCommentApi.updateMangaCommentReply(commentReplyId, commentText, commentSpoiler)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(UpdateCommentMapper.mangaInstance)
                    .subscribeFirst(MangaUpdateCommentCallback.instance,
                            UpdateReplyErrorHandler(0, commentText, commentSpoiler))
        } else {
            updateSubscription = chapterCommentApi.updateChapterCommentReply(commentReplyId, commentText, commentSpoiler)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(UpdateCommentMapper.chapterInstance)
                    .subscribeFirst(ChapterUpdateCommentCallback.instance,
                            UpdateReplyErrorHandler(1, commentText, commentSpoiler))
        }
    }

    /**
     * The server's response becomes a new CommentItem for onLikePostCommentCompleted, so the view
     * receives the server's copy. On failure, the error handler returns the original item instead.
     */
    override fun likeComment(item: CommentItem) {
        likeSubscription?.let { subscriptions.remove(it) }

        if (fromManga) {
            likeSubscription = mangaCommentApi.addMangaCommentReplyLike(item.comment_reply_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(LikeCommentMapper.mangaInstance)
                    .subscribeFirst(MangaLikeCommentCallback.instance,
                            LikeReplyErrorHandler(0, item))
        } else {
            likeSubscription = chapterCommentApi.likeChapterCommentReply(item.comment_reply_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(LikeCommentMapper.chapterInstance)
                    .subscribeFirst(ChapterLikeCommentCallback.instance,
                            LikeReplyErrorHandler(1, item))
        }
    }

    /**
     * This uses its own subscription field, so starting a dislike does not drop a like request
     * that is still pending.
     */
    override fun dislikeComment(item: CommentItem) {
        dislikeSubscription?.let { subscriptions.remove(it) }

        if (fromManga) {
            dislikeSubscription = mangaCommentApi.addMangaCommentReplyDislike(item.comment_reply_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(DislikeCommentMapper.mangaInstance)
                    .subscribeFirst(MangaDislikeCommentCallback.instance,
                            DislikeReplyErrorHandler(0, item))
        } else {
            dislikeSubscription = chapterCommentApi.dislikeChapterCommentReply(item.comment_reply_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(DislikeCommentMapper.chapterInstance)
                    .subscribeFirst(ChapterDislikeCommentCallback.instance,
                            DislikeReplyErrorHandler(1, item))
        }
    }

    /**
     * Both endpoints get the same fixed second argument, 1L. The success path mirrors like and
     * dislike, ending in onFlagPostCommentCompleted.
     */
    override fun flagComment(item: CommentItem) {
        flagSubscription?.let { subscriptions.remove(it) }

        if (fromManga) {
            flagSubscription = mangaCommentApi.addMangaCommentReplyFlag(item.comment_reply_id, 1L)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(FlagCommentMapper.mangaInstance)
                    .subscribeFirst(MangaFlagCommentCallback.instance,
                            FlagReplyErrorHandler(0, item))
        } else {
            flagSubscription = chapterCommentApi.flagChapterCommentReply(item.comment_reply_id, 1L)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(FlagCommentMapper.chapterInstance)
                    .subscribeFirst(ChapterFlagCommentCallback.instance,
                            FlagReplyErrorHandler(1, item))
        }
    }

    /**
     * This is a function object taking the view and the error. The view is supplied when the
     * handler is called, so the handler keeps only the text and spoiler that were submitted.
     */
    private class UpdateReplyErrorHandler(
            val fromManga: Int,
            val commentText: String,
            val commentSpoiler: String
    ) : (CommentController, Throwable) -> Unit {

        override fun invoke(view: CommentController, throwable: Throwable) {
            view.onSubmitError(throwable, commentText, commentSpoiler)
        }
    }

    /**
     * The view is told about the comment captured when the delete started, not about anything read
     * from the response body.
     */
    private class DeleteReplySuccessHandler(
            val fromManga: Int,
            val position: Int,
            val comment: Comment
    ) : (CommentController, ResponseBody) -> Unit {

        override fun invoke(view: CommentController, t: ResponseBody) {
            view.onCommentDeleted(comment)
        }
    }

    /**
     * The failing comment goes back together with the error, so the view knows which comment is
     * still present.
     */
    private class DeleteReplyErrorHandler(
            val fromManga: Int,
            val comment: Comment
    ) : (CommentController, Throwable) -> Unit {

        override fun invoke(view: CommentController, throwable: Throwable) {
            view.onDeleteFailed(throwable, comment)
        }
    }

    /**
     * This behaves the same as UpdateReplyErrorHandler. Both send the submitted text and spoiler
     * back through onSubmitError.
     */
    private class CreateReplyErrorHandler(
            val fromManga: Int,
            val commentText: String,
            val commentSpoiler: String
    ) : (CommentController, Throwable) -> Unit {

        override fun invoke(view: CommentController, throwable: Throwable) {
            view.onSubmitError(throwable, commentText, commentSpoiler)
        }
    }

    /**
     * The item captured when the like started goes back with the error.
     */
    private class LikeReplyErrorHandler(
            val fromManga: Int,
            val item: CommentItem
    ) : (CommentController, Throwable) -> Unit {

        override fun invoke(view: CommentController, throwable: Throwable) {
            view.onLikeError(throwable, item)
        }
    }

    /**
     * The item captured when the dislike started goes back with the error.
     */
    private class DislikeReplyErrorHandler(
            val fromManga: Int,
            val item: CommentItem
    ) : (CommentController, Throwable) -> Unit {

        override fun invoke(view: CommentController, throwable: Throwable) {
            view.onDislikeError(throwable, item)
        }
    }

    /**
     * The item captured when the flag started goes back with the error.
     */
    private class FlagReplyErrorHandler(
            val fromManga: Int,
            val item: CommentItem
    ) : (CommentController, Throwable) -> Unit {

        override fun invoke(view: CommentController, throwable: Throwable) {
            view.onFlagError(throwable, item)
        }
    }

    /**
     * The mapper unwraps container.response.data into a CommentItem. If the container, response or
     * data is null, the !! throws NullPointerException, and RxJava's map sends that downstream as
     * an error rather than as an item.
     */
    private class CreateCommentMapper(val fromManga: Int) : Func1<ContainerV2<DataV2<CommentImpl>>, CommentItem> {

        override fun call(container: ContainerV2<DataV2<CommentImpl>>?): CommentItem {
            val data = container?.response?.data
            val item = CommentItem(data!!)
            return item

        }

        companion object {
            /**
             * There is one instance per mode, and it is reused on every call because the mapper
             * keeps no state besides its tag.
             */
            val mangaInstance = CreateCommentMapper(0)
            val chapterInstance = CreateCommentMapper(1)
        }
    }

    /**
     * The unwrapping and null handling match CreateCommentMapper. The result feeds the update
     * callbacks.
     */
    private class UpdateCommentMapper(val fromManga: Int) : Func1<ContainerV2<DataV2<CommentImpl>>, CommentItem> {

        override fun call(container: ContainerV2<DataV2<CommentImpl>>?): CommentItem {
            val data = container?.response?.data
            val item = CommentItem(data!!)
            return item

        }

        companion object {
            val mangaInstance = UpdateCommentMapper(0)
            val chapterInstance = UpdateCommentMapper(1)
        }
    }

    /**
     * This is the same unwrapping, applied to the like response before onLikePostCommentCompleted.
     */
    private class LikeCommentMapper(val fromManga: Int) : Func1<ContainerV2<DataV2<CommentImpl>>, CommentItem> {

        override fun call(container: ContainerV2<DataV2<CommentImpl>>?): CommentItem {
            val data = container?.response?.data
            val item = CommentItem(data!!)
            return item
        }

        companion object {
            val mangaInstance = LikeCommentMapper(0)
            val chapterInstance = LikeCommentMapper(1)
        }
    }

    /**
     * This is the same unwrapping, applied to the dislike response.
     */
    private class DislikeCommentMapper(val fromManga: Int) : Func1<ContainerV2<DataV2<CommentImpl>>, CommentItem> {

        override fun call(container: ContainerV2<DataV2<CommentImpl>>?): CommentItem {
            val data = container?.response?.data
            val item = CommentItem(data!!)
            return item
        }

        companion object {
            val mangaInstance = DislikeCommentMapper(0)
            val chapterInstance = DislikeCommentMapper(1)
        }
    }

    /**
     * This is the same unwrapping, applied to the flag response. A missing data field ends on the
     * error path.
     */
    private class FlagCommentMapper(val fromManga: Int) : Func1<ContainerV2<DataV2<CommentImpl>>, CommentItem> {

        override fun call(container: ContainerV2<DataV2<CommentImpl>>?): CommentItem {
            val data = container?.response?.data
            val item = CommentItem(data!!)
            return item
        }

        companion object {
            val mangaInstance = FlagCommentMapper(0)
            val chapterInstance = FlagCommentMapper(1)
        }
    }

    /**
     * The chapter and manga create callbacks both call onCreatePostCommentCompleted. Each is a
     * stateless singleton used by postComment.
     */
    private class ChapterCreateCommentCallback : (CommentController, CommentItem) -> Unit {

        override fun invoke(view: CommentController, item: CommentItem) {
            view.onCreatePostCommentCompleted(item)
        }

        companion object {
            val instance = ChapterCreateCommentCallback()
        }
    }

    /**
     * This is the manga counterpart, with the same view call as the chapter one.
     */
    private class MangaCreateCommentCallback : (CommentController, CommentItem) -> Unit {

        override fun invoke(view: CommentController, item: CommentItem) {
            view.onCreatePostCommentCompleted(item)
        }

        companion object {
            val instance = MangaCreateCommentCallback()
        }
    }

    /**
     * Used by editComment in manga mode, it forwards the mapped item to
     * onUpdatePostCommentCompleted.
     */
    private class MangaUpdateCommentCallback : (CommentController, CommentItem) -> Unit {

        override fun invoke(view: CommentController, item: CommentItem) {
            view.onUpdatePostCommentCompleted(item)
        }

        companion object {
            val instance = MangaUpdateCommentCallback()
        }
    }

    /**
     * This is the chapter counterpart, with the same view call.
     */
    private class ChapterUpdateCommentCallback : (CommentController, CommentItem) -> Unit {

        override fun invoke(view: CommentController, item: CommentItem) {
            view.onUpdatePostCommentCompleted(item)
        }

        companion object {
            val instance = ChapterUpdateCommentCallback()
        }
    }

    /**
     * Used by likeComment in manga mode, it forwards the mapped item to
     * onLikePostCommentCompleted.
     */
    private class MangaLikeCommentCallback : (CommentController, CommentItem) -> Unit {

        override fun invoke(view: CommentController, item: CommentItem) {
            view.onLikePostCommentCompleted(item)
        }

        companion object {
            val instance = MangaLikeCommentCallback()
        }
    }

    /**
     * This is the chapter counterpart of the like callback.
     */
    private class ChapterLikeCommentCallback : (CommentController, CommentItem) -> Unit {

        override fun invoke(view: CommentController, item: CommentItem) {
            view.onLikePostCommentCompleted(item)
        }

        companion object {
            val instance = ChapterLikeCommentCallback()
        }
    }

    /**
     * Used by dislikeComment in manga mode, it forwards the mapped item to
     * onDislikePostCommentCompleted.
     */
    private class MangaDislikeCommentCallback : (CommentController, CommentItem) -> Unit {

        override fun invoke(view: CommentController, item: CommentItem) {
            view.onDislikePostCommentCompleted(item)
        }

        companion object {
            val instance = MangaDislikeCommentCallback()
        }
    }

    /**
     * This is the chapter counterpart of the dislike callback.
     */
    private class ChapterDislikeCommentCallback : (CommentController, CommentItem) -> Unit {

        override fun invoke(view: CommentController, item: CommentItem) {
            view.onDislikePostCommentCompleted(item)
        }

        companion object {
            val instance = ChapterDislikeCommentCallback()
        }
    }

    /**
     * Used by flagComment in manga mode, it forwards the mapped item to
     * onFlagPostCommentCompleted.
     */
    private class MangaFlagCommentCallback : (CommentController, CommentItem) -> Unit {

        override fun invoke(view: CommentController, item: CommentItem) {
            view.onFlagPostCommentCompleted(item)
        }

        companion object {
            val instance = MangaFlagCommentCallback()
        }
    }

    /**
     * This is the chapter counterpart of the flag callback, a stateless singleton like the others.
     */
    private class ChapterFlagCommentCallback : (CommentController, CommentItem) -> Unit {

        override fun invoke(view: CommentController, item: CommentItem) {
            view.onFlagPostCommentCompleted(item)
        }

        companion object {
            val instance = ChapterFlagCommentCallback()
        }
    }
}
