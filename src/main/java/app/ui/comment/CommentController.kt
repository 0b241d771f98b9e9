/*
 * Shows a paged list of comments for one manga or chapter, with an input box for new ones, a sort
 * menu and per-item reply, edit, delete and report actions. onViewCreated builds the list and
 * input box, and user actions go to CommentPresenter, which loads pages, likes, deletes and
 * reports. The presenter holds the subscriptions for likes, deletes and reports, while this
 * controller builds the create and update requests itself in submitComment. Posting and editing
 * share one CommentDialog: commentEditMode and activeCommentId decide whether submitted text
 * becomes an update or a new comment, and both are saved across state restore. A failed submission
 * reopens the dialog with the same text, so nothing typed is lost.
 */
package app.ui.comment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding.support.v4.widget.refreshes
import com.jakewharton.rxbinding.view.clicks
import com.cyvilix.client.R
import com.cyvilix.client.model.comment.Comment

import app.databinding.CommentControllerBinding
import app.ui.base.controller.BaseController
import app.adapter.ProgressItem
import app.comment.reply.ReplyController
import eu.davidea.flexibleadapter.FlexibleAdapter
import retrofit2.HttpException
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import app.util.dismissDialog
import app.util.getOrDefault
import app.util.isOnline
import app.util.toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.util.Locale

open class CommentController(bundle: Bundle? = null) :
    BaseController<CommentControllerBinding, CommentPresenter>(bundle),
    FlexibleAdapter.EndlessScrollListener, CommentSortDialog.SortListener, CommentListAdapter.OnShowRepliesListener,
    CommentListAdapter.OnLikeListener, CommentListAdapter.OnDislikeListener,
    CommentListAdapter.OnItemActionListener, CommentDialog.CommentDialogListener, CommentDiscardDialog.OnCommentDiscardListener {

    /**
     * Id of the manga or chapter the comments belong to, read from the "id" argument; it goes to
     * the presenter and is the target when posting new comments. A missing key gives 0.
     */
    open val commentId: Long = args.getLong("id")
    /**
     * Chooses the manga comment API over the chapter comment API, both in the presenter and in
     * submitComment; false when the argument is absent.
     */
    open val isMangaComment: Boolean = args.getBoolean("is_manga_comment")
    /**
     * Always 0 here; it is passed to CommentDialog and picks the snackbar wording, where 0 means
     * comment and any other value means reply.
     */
    open val commentType: Int
        get() = 0

    override fun getTitle(): String? = "التعليقات"

    /**
     * The hint, the delete confirmation texts and emptyTextRes are open values, so the same screen
     * logic can show different wording; emptyTextRes is shown by updateEmptyView when the list has
     * no items.
     */
    open val simpleBoxHint: String = "اكتب تعليقاً.."
    open val deleteTitle: String = "حذف التعليق" //"Delete comment"
    open val deleteMessage: String = "هل انت متأكد من حذف التعليق؟" //"Are you sure you want to delete the selected comment?"
    open val emptyTextRes: Int = R.string.empty_comments


    init {
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called, and the sort
        // item would never appear.
        setHasOptionsMenu(true)
    }

    /**
     * Created in onViewCreated and set to null in onDestroyView, so every use goes through a null
     * check and list updates that arrive after the view is gone do nothing.
     */
    var adapter: CommentListAdapter? = null

    var progressItem: ProgressItem? = null

    private var snackbar: Snackbar? = null

    /**
     * True while the dialog edits an existing comment rather than posting a new one; submitComment
     * reads it to choose between an update and a create request.
     */
    protected var commentEditMode: Boolean = false

    /**
     * Id of the comment being edited; it only matters while commentEditMode is true, and
     * clearEditState resets it to 0.
     */
    protected var activeCommentId: Long = 0

    /**
     * Whether the sort item is visible; updateEmptyView flips it and invalidates the options menu
     * only when the value actually changes.
     */
    private var filterVisible: Boolean = true

    override fun onCreatePresenter(): CommentPresenter {
        return CommentPresenter(commentId, isMangaComment)
    }


    /**
     * Kept so a repeated tap cannot stack a second confirmation while one is open, and so
     * onDestroyView can dismiss it.
     */
    private var deleteDialog: MaterialDialog? = null

    private var reportDialog: MaterialDialog? = null

    /**
     * Called when the user goes back from the discard prompt; the same text and spoiler flag
     * reopen the dialog and the edit state is left as it was.
     */
    override fun onDiscard(commentText: String, commentSpoiler: Boolean) {
        showCommentDialog(commentText, commentSpoiler)
    }

    override fun inflateView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = CommentControllerBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Saving the edit state means that after recreation, a submission from the restored dialog
     * still updates the same comment instead of posting a new one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("comment_edit_mode", commentEditMode)
        outState.putLong("active_comment_id", activeCommentId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        commentEditMode = savedInstanceState.getBoolean("comment_edit_mode")
        activeCommentId = savedInstanceState.getLong("active_comment_id")
    }

    /**
     * Dismisses both dialogs and the snackbar before the view is destroyed, so none outlives the
     * views it is attached to.
     */
    override fun onDestroyView(view: View) {
        adapter = null
        reportDialog?.dismiss()
        reportDialog = null
        deleteDialog?.dismiss()
        deleteDialog = null
        snackbar?.dismiss()
        snackbar = null
        super.onDestroyView(view)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        adapter = CommentListAdapter(this, view.context)
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        binding.recycler.setHasFixedSize(true)
        
        // Each pull to refresh asks the presenter to restart its pager from the beginning.
        binding.swipeRefresh.refreshes().subscribeUntilDestroy {
            presenter.initPager()
        }

        binding.simplebox.hint = simpleBoxHint
        // A tap opens an empty dialog only when the user is logged in and online. clearEditState
        // runs first, so a leftover edit state cannot turn the new text into an update of an older
        // comment.
        binding.simplebox.clicks().subscribeUntilDestroy {
            if (!presenter.preferences.isLoggedIn()) {
                activity?.toast(R.string.text_login_required)
            } else {
                if (view.context.isOnline()) {
                    clearEditState()
                    showCommentDialog("", false)
                }
                else activity?.toast(R.string.no_connection)
            }
        }

        if (presenter.preferences.isLoggedIn()) {
            val user = presenter.preferences.userPref().getOrDefault()

            // The avatar is loaded only when the image view has no drawable yet; if the load
            // fails, a transparent color is shown instead.
            if (binding.simpleboxAvatar.drawable == null)
                Glide.with(view.context).load(user.user_image_url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate()
                    .error(android.R.color.transparent).into(binding.simpleboxAvatar)
        } else {
            binding.simpleboxAvatar.setImageResource(R.drawable.ic_account_circle_grey_600_24dp)
        }
        // The view starts in the loading state; only onAddPageError shows the error view.
        binding.errorView.visibility = View.GONE
        binding.progress.visibility = View.VISIBLE
    }

    override fun noMoreLoad(newItemsSize: Int) {
    }

    /**
     * Endless-scroll hook: it fetches the next page while the pager reports one. Otherwise it ends
     * the load-more progress with no new items and sets the endless target count to 1.
     */
    override fun onLoadMore(lastPosition: Int, currentPage: Int) {
        if (presenter.pager.hasNextPage) presenter.loadNextPage()
        else {
            adapter?.onLoadMoreComplete(null)
            adapter?.setEndlessTargetCount(1)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.comment, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Expects R.menu.comment to declare action_filter; its visibility follows filterVisible,
        // which updateEmptyView keeps in step with the list.
        val itemFilter: MenuItem = menu.findItem(R.id.action_filter)
        itemFilter.isVisible = filterVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> {
                showOrderDialog()
            }
        }
        return false
    }

    open fun showOrderDialog() {
        CommentSortDialog(this, 0).showDialog(router)
    }


    /**
     * Choices 0, 1 and 2 each save the order through the presenter, show the refresh spinner and
     * restart paging, so the list reloads in the new order. Any other value throws
     * NotImplementedError.
     */
    override fun onSortSelected(choice: Int) {
        when (choice) {
            0 -> {
                presenter.saveCommentOrder(0)
                binding.swipeRefresh.setRefreshing(true)
                presenter.initPager()
            }
            1 -> {
                presenter.saveCommentOrder(1)
                binding.swipeRefresh.setRefreshing(true)
                presenter.initPager()
            }
            2 -> {
                presenter.saveCommentOrder(2)
                binding.swipeRefresh.setRefreshing(true)
                presenter.initPager()
            }
            else -> throw NotImplementedError("the choice is not recognized as comment order")
        }
    }

    /**
     * Runs after a successful edit: it leaves edit mode, closes the input dialog and replaces the
     * matching item in the adapter.
     */
    fun showUpdatedComment(comment: CommentItem) {
        clearEditState()
        adapter?.updateItem(comment)
    }

    /**
     * Example: once the last comment is removed, itemCount is 0, so the empty text appears and the
     * sort item is hidden; when items come back, the item is shown again. Does nothing when the
     * adapter is null.
     */
    fun updateEmptyView() {
        if (adapter != null) {
            if (adapter !!.itemCount > 0) {
                binding.emptyText.visibility = View.GONE
                if (!filterVisible) {
                    filterVisible = true
                    activity?.invalidateOptionsMenu()
                }
            } else {
                binding.emptyText.visibility = View.VISIBLE
                binding.emptyText.setText(emptyTextRes)
                if (filterVisible) {
                    filterVisible = false
                    activity?.invalidateOptionsMenu()
                }
            }
        }
    }

    override fun onEmptyList() {
    }

    /**
     * The returned item is not inserted; the list is reloaded through initPager instead, and the
     * spinner shows while it loads.
     */
    fun onCommentPosted(comment: CommentItem) {
        clearEditState()
        binding.swipeRefresh.setRefreshing(true)
        presenter.initPager()
    }

    /**
     * Resets the edit state and closes the dialog tagged "input_dialog". It is called before a
     * fresh dialog opens and after every successful post or edit.
     */
    fun clearEditState() {
        commentEditMode = false
        activeCommentId = 0L
        router.dismissDialog("input_dialog")
    }

    /**
     * Replaces any visible snackbar with a right-aligned confirmation shown for
     * Snackbar.LENGTH_LONG (value 0), then rechecks whether the list is now empty.
     */
    fun showCommentDeleted(comment: Comment) {
        snackbar?.dismiss()
        val txt = if (commentType == 0) "تم مسح التعليق" else "تم مسح الرد"
        this.snackbar = Snackbar.make(binding.rootContainer, txt, 0).apply {
            view.findViewById<TextView>(R.id.snackbar_text).gravity = Gravity.RIGHT
        }
        snackbar?.show()
        updateEmptyView()
    }

    /**
     * Stops both progress indicators and shows the error view; its retry button gets a
     * RetryClickListener bound to this controller.
     */
    fun onAddPageError(error: Throwable) {
        Timber.e(error)
        binding.progress.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
        binding.errorView.visibility = View.VISIBLE
        binding.errorView.findViewById<View>(R.id.btn_try_again).setOnClickListener(RetryClickListener(this))
    }

    fun onCommentDeleted(comment: Comment) = showCommentDeleted(comment)

    fun onCreatePostCommentCompleted(item: CommentItem) = onCommentPosted(item)

    fun onUpdatePostCommentCompleted(item: CommentItem) = showUpdatedComment(item)

    /**
     * Like and dislike results replace the item in place, without reloading the list.
     */
    fun onLikePostCommentCompleted(item: CommentItem) {
        adapter?.updateItem(item)
    }

    fun onDislikePostCommentCompleted(item: CommentItem) {
        adapter?.updateItem(item)
    }

    fun onFlagPostCommentCompleted(item: CommentItem) = showReportedSnackbar(item)

    fun showReportedSnackbar(comment: CommentItem) {
        snackbar?.dismiss()
        val txt = if (commentType == 0) "تم إلابلاغ عن التعليق" else "تم إلابلاغ عن الرد"
        this.snackbar = Snackbar.make(binding.rootContainer, txt, 0).apply {
            view.findViewById<TextView>(R.id.snackbar_text).gravity = Gravity.RIGHT
        }
        snackbar?.show()
    }

    /**
     * Spoiler is stored as the string "Yes" or "No" and is turned back into a boolean for the
     * dialog. The edit flags are set in the same call that opens the dialog, so they are in place
     * before any submission.
     */
    open fun onEditComment(comment: CommentItem) {
        showCommentDialog(comment.comment_text, comment.spoiler == "Yes")
        commentEditMode = true
        activeCommentId = comment.comment_id
    }


    /**
     * Every input dialog in this screen opens through here, with commentType passed through
     * unchanged.
     */
    fun showCommentDialog(commentText: String, commentSpoiler: Boolean) {
        CommentDialog(this, commentText, commentSpoiler, commentType).showDialog(router)
    }

    /**
     * Closes the comment dialog and asks whether to discard its text; an edit in progress stays, so
     * going back to the text still edits the same comment.
     */
    override fun showDiscardDialog(dialogTitle: String, commentText: String, commentSpoiler: Boolean) {
        router.dismissDialog("input_dialog")
        CommentDiscardDialog(this, dialogTitle, commentText, commentSpoiler).showDialog(router)
    }

    /**
     * Converts the spoiler flag to "Yes" or "No", then builds a single request. In edit mode it
     * updates activeCommentId; otherwise it creates a comment on commentId. In both cases
     * isMangaComment selects the manga or chapter API. Requests run on the io scheduler and
     * deliver on the main thread. The mappers and error handlers receive 0 for manga and 1 for
     * chapter, and the error handlers also keep the text and spoiler value.
     */
    override fun submitComment(commentText: String, commentSpoiler: Boolean) {
        val spoiler = if (commentSpoiler) "Yes" else "No"
        if (commentEditMode) {
            // Replaces any pending edit request with one for the active comment
            val editedId = activeCommentId
            // Drops the previous edit subscription from the presenter's subscriptions before the
            // new one is stored in editSubscription.
            presenter.editSubscription?.let { presenter.subscriptions.remove(it) }
            if (presenter.isMangaComment) {
                val observable = presenter.mangaCommentApi.updateMangaComment(editedId, commentText, spoiler)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(EditedCommentMapper<Any?, CommentItem>(0))
                // A successful edit hands the returned item to showUpdatedComment, which
                // clears edit state and then passes the item to the adapter.
                presenter.editSubscription = presenter.subscribeFirst(observable,
                    { view, item -> view.showUpdatedComment(item) },
                    EditCommentErrorHandler(0, commentText, spoiler))
            } else {
                val observable = presenter.chapterCommentApi.updateChapterComment(editedId, commentText, spoiler)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(EditedCommentMapper<Any?, CommentItem>(1))
                presenter.editSubscription = presenter.subscribeFirst(observable,
                    { view, item -> view.showUpdatedComment(item) },
                    EditCommentErrorHandler(1, commentText, spoiler))
            }
        } else {
            // Replaces any pending post request with a new one
            presenter.createSubscription?.let { presenter.subscriptions.remove(it) }
            if (presenter.isMangaComment) {
                val observable = presenter.mangaCommentApi.addMangaComment(presenter.commentId, commentText, spoiler)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(PostedCommentMapper<Any?, CommentItem>(0))
                presenter.createSubscription = presenter.subscribeFirst(observable,
                    { view, item -> view.onCommentPosted(item) },
                    PostCommentErrorHandler(0, commentText, spoiler))
            } else {
                val observable = presenter.chapterCommentApi.createChapterComment(presenter.commentId, commentText, spoiler)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(PostedCommentMapper<Any?, CommentItem>(1))
                presenter.createSubscription = presenter.subscribeFirst(observable,
                    { view, item -> view.onCommentPosted(item) },
                    PostCommentErrorHandler(1, commentText, spoiler))
            }
        }
    }

    /**
     * Keeps edit mode when reopening the dialog with the same text and spoiler flag, so a
     * resubmission from that dialog edits the same comment again, or posts again after a failed post.
     */
    fun onSubmitError(error: Throwable, commentText: String, commentSpoiler: String) {
        Timber.e(error)
        // The open dialog is closed and a new one opened with the failed text, so the user can
        // retry without typing it again.
        router.dismissDialog("input_dialog")
        showCommentDialog(commentText, commentSpoiler == "Yes")
        // Server codes 432, 433, 434 and 436 each get their own message; any other HTTP code, or
        // an error that is not an HttpException, gets the generic request error.
        if (error is HttpException) {
            when (error.code()) {
                432 -> activity?.toast("يرجى انتظار بعض الوقت للتعليق مرة اخرى")
                433 -> activity?.toast("تجاوزت الحد الاعلى المسموح للتعليق")
                434 -> activity?.toast("لا يسمح بالتعليق الطويل")
                436 -> activity?.toast("تم حظرك من التعليق")
                else -> activity?.toast(R.string.text_request_error)
            }
        } else {
            activity?.toast(R.string.text_request_error)
        }
    }

    /**
     * Like, flag, delete and dislike failures only log the error and show the generic message; the
     * item argument is not read.
     */
    fun onLikeError(error: Throwable, comment: CommentItem) {
        Timber.e(error)
        activity?.toast(R.string.text_request_error)
    }


    fun onFlagError(error: Throwable, comment: CommentItem) {
        Timber.e(error)
        activity?.toast(R.string.text_request_error)
    }

    fun onDeleteFailed(error: Throwable, comment: Comment) {
        Timber.e(error)
        activity?.toast(R.string.text_request_error)
    }

    fun onDislikeError(error: Throwable, comment: CommentItem) {
        Timber.e(error)
        activity?.toast(R.string.text_request_error)
    }

    override fun onDislike(item: CommentItem) {
        presenter.dislikeComment(item)
    }

    override fun onLike(item: CommentItem) {
        presenter.likeComment(item)
    }

    /**
     * Opens the replies screen for one comment, passing its id under "id_reply" and the manga flag
     * under "is_manga_comment_reply".
     */
    override fun onShowReplies(id: Long) {
        router.pushController(RouterTransaction.with(ReplyController(Bundle().apply { putLong("id_reply", id); putBoolean("is_manga_comment_reply", isMangaComment) })))
    }

    override fun onItemAction(position: Int, action: Int) {
        // A position with no item, or an item that is not a CommentItem, ends the action here.
        val item = adapter?.getItem(position) as? CommentItem ?: return
        when (action) {
            // Reply: mention the author
            0 -> {
                // Prefills a mention followed by a space, e.g. "@Sam ", so typing continues after
                // the name; the reply keeps the spoiler flag of the comment being answered.
                val mention = String.format(Locale.getDefault(), "@%s ", item.user_full_name)
                showCommentDialog(mention, item.spoiler == "Yes")
            }
            // Edit
            1 -> onEditComment(item)
            // Delete after confirmation
            2 -> {
                val activity = this@CommentController.activity ?: return
                // Ignores repeated taps while the confirmation is already open.
                if (deleteDialog?.isShowing == true) return
                deleteDialog = MaterialDialog(activity).apply {
                    title(text = deleteTitle)
                    message(text = deleteMessage)
                    // After confirmation, the delete request is sent and the row at the position
                    // captured when the action fired is removed at once, without waiting for the
                    // request result.
                    positiveButton(R.string.action_delete) {
                        presenter.deleteComment(item)
                        adapter?.removeItem(position)
                    }
                    negativeButton(R.string.action_cancel)
                    show()
                }
            }
            // Report
            3 -> {
                val activity = this@CommentController.activity ?: return
                if (reportDialog?.isShowing == true) return
                
                // Always show dialog for reporting if not already showing
                reportDialog = MaterialDialog(activity).apply {
                    title(R.string.dialog_report_title)
                    message(text = "تعليق مسيئ\nحرق للاحداث\nمحتوى غير مرغوب به")
                    positiveButton(R.string.action_report) {
                        // Reports only after the user confirms, passing the flag value "Yes".
                        presenter.reportComment(item, "Yes")
                    }
                    negativeButton(R.string.action_cancel)
                    show()
                }
            }
        }
    }
}
