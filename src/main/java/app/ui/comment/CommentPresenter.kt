/*
 * Loads and pages comments for one parent, either a manga or a chapter depending on mangaMode, and
 * runs delete, flag, like and dislike requests against the matching API. onCreate calls initPager,
 * which builds a pager from the stored comment order, subscribes to its results stream and then
 * asks for the first page. Later pages come from loadNextPage calling requestNext, while rendering
 * happens only in the results subscription. Each action picks the manga or chapter API by
 * isMangaMode, runs the request on the io scheduler, delivers on the main thread and calls back
 * into CommentController with either the rebuilt CommentItem or the error. Each kind of request
 * has its own Subscription field holding the latest call, and starting a new call first hands the
 * old one to remove.
 */
package app.ui.comment

import android.os.Bundle
import android.view.View
import app.prefs.AppPreferences
import app.logging.AnalyticsLogger
import app.adapter.ProgressItem
import app.base.presenter.BasePresenter
import com.github.salomonbrys.kotson.jsonObject
import com.cyvilix.client.model.comment.Comment
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * Subclasses can override isMangaMode, commentOrder and createPager to change which API and which
 * pager are used; sourceId is the id of the parent manga or chapter and is sent as the parent id
 * parameter.
 */
open class CommentPresenter(
        protected val sourceId: Long,
        private val mangaMode: Boolean,
        private val prefs: AppPreferences = injectType(),
        analytics: AnalyticsLogger = injectType()
) : BasePresenter<CommentController>() {

    /**
     * Both are private because only initPager and loadNextPage replace them, each time first
     * handing the previous value to remove.
     */
    private var resultsSubscription: Subscription? = null
    private var nextPageSubscription: Subscription? = null
    var createSubscription: Subscription? = null
    var updateSubscription: Subscription? = null
    var editSubscription: Subscription? = null
    /**
     * The action methods below each store their latest request here, handing the previous one to
     * remove before starting the next.
     */
    var deleteSubscription: Subscription? = null
    var likeSubscription: Subscription? = null
    var dislikeSubscription: Subscription? = null
    var flagSubscription: Subscription? = null

    /**
     * Each API object is obtained on first read of mangaCommentApi or chapterCommentApi and then
     * reused.
     */
    private val mangaApiLazy = lazy(SocialMangaProvider.instance)
    private val chapterApiLazy = lazy(SocialChapterProvider.instance)

    /**
     * Set by initPager; reading it before onCreate has run throws
     * UninitializedPropertyAccessException, so loadNextPage must not be called earlier.
     */
    lateinit var pager: CommentPager

    val preferences: AppPreferences
        get() = prefs

    open val isMangaMode: Boolean
        get() = mangaMode

    /**
     * Read on every access rather than cached, so each createPager call uses the order stored at
     * that moment; only 0, 1 and 2 are handled.
     */
    open val commentOrder: Int
        get() = prefs.commentOrder()

    val mangaCommentApi get() = mangaApiLazy.value
    val chapterCommentApi get() = chapterApiLazy.value

    val isMangaComment: Boolean
        get() = isMangaMode

    val commentId: Long
        get() = sourceId

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        initPager()
    }

    /**
     * All three branches build the same request, offset 0 and limit 30, differing only in the
     * ORDER_BY string. The parent key is PARENT_IDS[0] in manga mode and PARENT_IDS[1] otherwise,
     * mapped to sourceId. For example commentOrder 2 in chapter mode sends ORDER_BY top_comments
     * with PARENT_IDS[1] set to sourceId.
     */
    open fun createPager(): CommentPager {
        return when (commentOrder) {
            0 -> { // latest first
                CommentPagerImpl(
                        mangaMode = isMangaMode,
                        baseParams = jsonObject(
                                CommentParams.PAGE_OFFSET to 0,
                                CommentParams.PAGE_LIMIT to 30,
                                CommentParams.ORDER_BY to "latest_first",
                                (if (isMangaMode) CommentParams.PARENT_IDS[0] else CommentParams.PARENT_IDS[1]) to sourceId
                        ),
                        mangaCommentApi = mangaCommentApi,
                        chapterCommentApi = chapterCommentApi
                )
            }
            1 -> { // earliest first
                CommentPagerImpl(
                        mangaMode = isMangaMode,
                        baseParams = jsonObject(
                                CommentParams.PAGE_OFFSET to 0,
                                CommentParams.PAGE_LIMIT to 30,
                                CommentParams.ORDER_BY to "earliest_first",
                                (if (isMangaMode) CommentParams.PARENT_IDS[0] else CommentParams.PARENT_IDS[1]) to sourceId
                        ),
                        mangaCommentApi = mangaCommentApi,
                        chapterCommentApi = chapterCommentApi
                )
            }
            2 -> { // top
                CommentPagerImpl(
                        mangaMode = isMangaMode,
                        baseParams = jsonObject(
                                CommentParams.PAGE_OFFSET to 0,
                                CommentParams.PAGE_LIMIT to 30,
                                CommentParams.ORDER_BY to "top_comments",
                                (if (isMangaMode) CommentParams.PARENT_IDS[0] else CommentParams.PARENT_IDS[1]) to sourceId
                        ),
                        mangaCommentApi = mangaCommentApi,
                        chapterCommentApi = chapterCommentApi
                )
            }
            else -> {
                // Any order outside 0 to 2 fails here, and because onCreate calls initPager, the
                // error propagates out of initPager and onCreate.
                throw NotImplementedError("not implemented comment order type")
            }
        }
    }

    /**
     * Calling it again replaces the pager, drops the old results subscription and requests page
     * one of the new pager.
     */
    fun initPager() {
        pager = createPager()

        // Unsubscribe from any previous subscription.
        resultsSubscription?.let { remove(it) }
        // Each emission is a pair of page number and comments; the conversion to CommentItem runs
        // on the io scheduler and the view update on the main thread.
        resultsSubscription = pager.results()
                .observeOn(Schedulers.io())
                .map { it.first to it.second.map(::CommentItem) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeReplay({ view, (page, data) ->
                    val adapter = view.adapter
                    // With no adapter attached the page is dropped rather than queued, and the
                    // loading and error views are left as they are.
                    if (adapter != null) {
                        view.binding.errorView.visibility = View.GONE
                        view.binding.progress.visibility = View.GONE
                        view.binding.swipeRefresh.isRefreshing = false
                        // the first page starts over with a new progress item
                        if (page == 1) {
                            adapter.clear()
                            // Each first page gets a fresh progress item, so paging state from an
                            // earlier order or refresh is discarded.
                            view.progressItem = ProgressItem()
                            view.adapter?.setEndlessTargetCount(0)
                            view.adapter?.setEndlessScrollListener(view, view.progressItem!!)
                        }
                        // Appends this page's items; for page 1 the list was just cleared, so
                        // after pages 1 then 2 the adapter holds page 1's items followed by page
                        // 2's.
                        adapter.onLoadMoreComplete(data)
                        // Called after the append so the empty state reflects the list including
                        // this page.
                        view.updateEmptyView()
                    }
                },
                        { _, error ->
                            Timber.e(error)
                        })
        // Errors on the results stream are only logged with Timber, leaving the view unchanged.
        // The first page is requested only after the results subscription exists, so the handler
        // is in place before any page arrives.
        loadNextPage()
    }

    fun loadNextPage() {
        // Returns without a request once the pager reports no further page, so repeated calls at
        // the end of the list send nothing.
        if (pager.hasNextPage.not()) return
        nextPageSubscription?.let { remove(it) }
        // defer makes requestNext run when the subscription is made, not when the chain is built.
        // The success handler is empty because page data reaches the view through the results
        // subscription; only failures are handled here, by onAddPageError.
        nextPageSubscription = Observable.defer { pager.requestNext() }
                .subscribeFirst({ _, _ ->
                    // this is triggered every time new page is received
                },
                        CommentController::onAddPageError)
    }

    /**
     * Only writes the value; the current pager keeps its order until initPager builds a new one.
     */
    open fun saveCommentOrder(order: Int) {
        prefs.sharedPreferences.edit().putInt("comment_order", order).apply()
    }

    open fun postComment(sourceId: Long, commentText: String, commentSpoiler: String) {
    }

    open fun editComment(sourceId: Long, commentText: String, commentSpoiler: String) {
    }

    fun deleteComment(item: CommentItem) = deleteComment(item, 0)

    fun reportComment(item: CommentItem, flag: String) = flagComment(item)

    /**
     * In both modes the request is sent by comment_id alone. Success reports the original comment
     * to onCommentDeleted, since the response value is ignored, and failure passes the error and
     * the same comment to onDeleteFailed.
     */
    open fun deleteComment(comment: Comment, position: Int) {
        deleteSubscription?.let { remove(it) }

        if (isMangaMode) {
            deleteSubscription = mangaCommentApi.deleteMangaComment(comment.comment_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeFirst({ view, _ ->
                        view.onCommentDeleted(comment)
                    },
                            { view, error ->
                                view.onDeleteFailed(error, comment)
                            })
        } else {
            deleteSubscription = chapterCommentApi.deleteChapterComment(comment.comment_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeFirst({ view, _ ->
                        view.onCommentDeleted(comment)
                    },
                            { view, error ->
                                view.onDeleteFailed(error, comment)
                            })
        }
    }

    /**
     * The map after observeOn converts the response on the main thread; if the response or its
     * data is null, the !! throws and RxJava routes that exception to onFlagError just like a
     * network failure.
     */
    open fun flagComment(item: CommentItem) {
        flagSubscription?.let { remove(it) }

        if (isMangaMode) {
            flagSubscription = mangaCommentApi.addMangaCommentFlag(item.comment_id, 1L)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { CommentItem(it?.response?.data!!) }
                    .subscribeFirst({ view, newItem ->
                        newItem.comment.replies_count = item.replies_count
                        // The rebuilt item takes replies_count from the item that was acted on, so
                        // the reply count shown stays the local one whatever the response carried.
                        view.showReportedSnackbar(newItem)
                    },
                            { view, error ->
                                view.onFlagError(error, item)
                            })
        } else {
            flagSubscription = chapterCommentApi.flagChapterComment(item.comment_id, 1L)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { CommentItem(it?.response?.data!!) }
                    .subscribeFirst({ view, newItem ->
                        newItem.comment.replies_count = item.replies_count
                        view.showReportedSnackbar(newItem)
                    },
                            { view, error ->
                                view.onFlagError(error, item)
                            })
        }
    }

    /**
     * Same flow as flagComment with the like endpoints: the response data becomes a new
     * CommentItem, which is handed to onLikePostCommentCompleted.
     */
    open fun likeComment(item: CommentItem) {
        likeSubscription?.let { remove(it) }

        if (isMangaMode) {
            likeSubscription = mangaCommentApi.addMangaCommentLike(item.comment_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { CommentItem(it?.response?.data!!) }
                    .subscribeFirst({ view, newItem ->
                        newItem.comment.replies_count = item.replies_count
                        view.onLikePostCommentCompleted(newItem)
                    },
                            { view, error ->
                                view.onLikeError(error, item)
                            })
        } else {
            // Chapter mode calls likeChapterComment, the manga branch addMangaCommentLike; both
            // are keyed by comment_id only.
            likeSubscription = chapterCommentApi.likeChapterComment(item.comment_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { CommentItem(it?.response?.data!!) }
                    .subscribeFirst({ view, newItem ->
                        newItem.comment.replies_count = item.replies_count
                        view.onLikePostCommentCompleted(newItem)
                    },
                            { view, error ->
                                view.onLikeError(error, item)
                            })
        }
    }

    /**
     * Mirrors likeComment with the dislike endpoints; success goes to
     * onDislikePostCommentCompleted, and errors, including a null response caught by the !!, go to
     * onDislikeError with the original item.
     */
    open fun dislikeComment(item: CommentItem) {
        dislikeSubscription?.let { remove(it) }

        if (isMangaMode) {
            dislikeSubscription = mangaCommentApi.addMangaCommentDislike(item.comment_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { CommentItem(it?.response?.data!!) }
                    .subscribeFirst({ view, newItem ->
                        newItem.comment.replies_count = item.replies_count
                        view.onDislikePostCommentCompleted(newItem)
                    },
                            { view, error ->
                                view.onDislikeError(error, item)
                            })
        } else {
            dislikeSubscription = chapterCommentApi.dislikeChapterComment(item.comment_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { CommentItem(it?.response?.data!!) }
                    .subscribeFirst({ view, newItem ->
                        newItem.comment.replies_count = item.replies_count
                        view.onDislikePostCommentCompleted(newItem)
                    },
                            { view, error ->
                                view.onDislikeError(error, item)
                            })
        }
    }
}
