/*
 * Shows one manga's chapter list in a Nucleus fragment whose presenter, ChapterListController,
 * keeps the manga, the loaded chapters and the Rx subscriptions. On the presenter's first use,
 * onViewCreated builds the manga from the fragment arguments and subscribes to the database
 * chapter query. Outside downloaded mode it also asks the presenter to fetch chapters, and the
 * resulting lists reach subscribers through presenter.chaptersRelay. Tapping a row opens the
 * reader. The toolbar menu or a row's download button starts a support action mode that switches
 * the adapter to multi-select, and the chosen chapters are then queued for download or deleted.
 * The fab opens the reader for presenter.selectedItem behind a circular reveal.
 */
package app.chapter.bind

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.cyvilix.client.R
import com.cyvilix.client.databinding.SeriesChaptersControllerBinding
import com.cyvilix.client.ui.comment.CommentContainerActivity
import com.cyvilix.client.ui.reader.ReaderActivity
import app.util.getRelativeCenter
import app.util.themeColor as getResourceColor
import app.util.setImageTint as setIcon
import app.util.toast
import app.util.viewLifecycle
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.SelectableAdapter
import app.async.CoroutineHelper
import app.download.QueueChaptersTask
import app.history.model.ChapterInfo
import app.history.model.MangaImpl
import app.history.resolvers.MangaFlagsPutResolver
import app.ui.manga.nav.FabShrinkScrollListener
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import nucleus.factory.RequiresPresenter
import nucleus.view.NucleusSupportFragment
import timber.log.Timber

/**
 * The annotation binds this controller to ChapterListController, which `presenter` returns throughout.
 */
@RequiresPresenter(ChapterListController::class)
class SeriesChaptersController :
    NucleusSupportFragment<ChapterListController>(),
    ActionMode.Callback,
    FlexibleAdapter.OnItemClickListener,
    ChapterAdapter.ChapterDownloadListener,
    ChapterAdapter.ChapterCommentListener,
    ChapterAdapter.ChapterWatchedListener {

    /**
     * ERROR_SHOWN is the value errorState takes once showError has run; the initial 0 means no
     * error view has been shown.
     */
    companion object {
        const val ERROR_SHOWN = 1
    }

    /**
     * Assigned in onCreateView, before onViewCreated and the later view callbacks read it.
     */
    var binding: SeriesChaptersControllerBinding by viewLifecycle()

    /**
     * The view is being loaded from the downloads manager.
     */
    var fromDownloaded: Boolean = false

    /**
     * Adapter containing the list of chapter for this manga.
     */
    var adapter: ChapterAdapter? = null

    /**
     * ActionMode for selecting items.
     */
    var actionMode: ActionMode? = null

    /**
     * Whether the selection is to download or delete chapters.
     */
    private var deleteRequested = false

    /**
     * Dialog for removing chapter.
     */
    var deletingDialog: MaterialDialog? = null

    /**
     * Saved under "error" in onSaveInstanceState and restored in onCreate, so a recreated fragment
     * calls showError again in onViewCreated instead of showing the spinner.
     */
    var errorState = 0

    /**
     * Mirrors the adapter's selection so toggleSelection can check its size against the download
     * limit; onDestroyActionMode empties it.
     */
    val selectedChapters = mutableSetOf<ChapterItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment would not receive onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        if (savedInstanceState != null)
            errorState = savedInstanceState.getInt("error")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.series_chapters, menu)
        // In downloaded mode the toolbar can only start a delete selection, because the download
        // entry is hidden.
        if (fromDownloaded) {
            menu.findItem(R.id.manga_download).isVisible = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SeriesChaptersControllerBinding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        actionMode = null
        deletingDialog = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_sort -> {
                // setSortFlags gets 1 while mangaInfo is ascending and 0 otherwise, so each tap
                // flips the order. The flag is then stored with MangaFlagsPutResolver, and
                // executeAsBlocking finishes the write before the relay is fed.
                val presenter = presenter
                presenter.mangaInfo!!.setSortFlags(if (presenter.mangaInfo!!.isAscending) 1 else 0)
                presenter.db.db.put()
                    .`object`(presenter.mangaInfo!!)
                    .withPutResolver(MangaFlagsPutResolver())
                    .prepare()
                    .executeAsBlocking()
                // Re-emits the presenter's current chapters, so relay subscribers receive the list
                // again after the flag changes.
                presenter.chaptersRelay.call(presenter.chapters)
            }
            R.id.manga_download -> {
                // onCreateActionMode reads deleteRequested to decide which action to show, so it
                // must be set before startSelection.
                deleteRequested = false
                startSelection()
            }
            R.id.manga_delete -> {
                deleteRequested = true
                startSelection()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // onResume can run when the fragment has no view, and binding is only usable while a view
        // exists.
        if (view == null) return
        if (binding.revealView.visibility == View.VISIBLE) {
            // The reveal animation got interrupted. lets reverse it
            val center = binding.fab.getRelativeCenter()
            val revealView = binding.revealView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                revealView.visibility = View.VISIBLE
                // Shrinks the circle around the fab from a fixed radius of 1920 px down to 0 over
                // 500 ms, then hides the reveal view again.
                val animator = ViewAnimationUtils.createCircularReveal(revealView, center.x, center.y, 1920F, 0F)
                animator.duration = 500L
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        revealView.visibility = View.INVISIBLE
                    }
                })
                animator.start()
            }
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putInt("error", errorState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentView = this.view
        if (fragmentView != null) {
            // The fragment passes itself as the adapter's download, comment and watched listener,
            // so those row callbacks land in the overrides below.
            adapter = ChapterAdapter(this)
            binding.recycler.adapter = adapter
            binding.recycler.layoutManager = LinearLayoutManager(fragmentView.context)
            binding.recycler.addItemDecoration(DividerItemDecoration(fragmentView.context, DividerItemDecoration.VERTICAL))
            binding.recycler.setHasFixedSize(true)
            adapter?.fastScroller = binding.fastScroller
        }

        // The presenter keeps mangaInfo when the view is recreated, so the setup below runs only
        // once per presenter.
        if (presenter.mangaInfo == null) {
            // A missing "arg_id" gives -1, which finishes the host activity before any query is
            // started.
            val mangaId = arguments?.getLong("arg_id") ?: -1L
            fromDownloaded = arguments?.getBoolean("from_downloaded") ?: false
            val mangaTitle = arguments?.getString("arg_title") ?: ""
            if (mangaId == -1L) {
                activity?.finish()
                return
            }
            val presenter = presenter
            val fromDownloaded = fromDownloaded
            presenter.mangaId = mangaId
            presenter.fromDownloaded = fromDownloaded
            presenter.mangaTitle = mangaTitle
            val manga = MangaImpl()
            manga.manga_id = mangaId
            manga.title = mangaTitle
            // For example, an id of 42 gives the url "manga/42".
            manga.url = "manga/" + manga.manga_id
            presenter.mangaInfo = manga
            // Database rows pass through ChapterFilter for the mode, then ChapterItemMapper, then
            // ChaptersLoadedCallback, and the results go into chaptersRelay. Errors are handed to
            // DbErrorLogger, and the subscription is kept in the presenter's subscriptions.
            presenter.subscriptions.add(
                presenter.db.getChapters(presenter.mangaInfo!!).asRxObservable()
                    .map(ChapterFilter(fromDownloaded))
                    .map(ChapterItemMapper(presenter))
                    .doOnNext(ChaptersLoadedCallback(0, presenter))
                    .doOnError(DbErrorLogger)
                    .subscribe { presenter.chaptersRelay.call(it) }
            )
            // Downloaded mode lists only local chapters, so no network fetch is made. The database
            // query above runs in both modes, and subscribes before the fetch can write.
            if (!fromDownloaded)
                presenter.fetchChapters()
        }
        binding.fab.setOnClickListener {
            // Reads the presenter's selected item at click time, not when the listener is set.
            val item = presenter.selectedItem
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    // The reader is started as soon as the reveal begins, with
                    // FLAG_ACTIVITY_NO_ANIMATION, so the growing circle takes the place of the
                    // activity transition.
                    openReader(item.chapter, true)
                }
            }
            val center = binding.fab.getRelativeCenter()
            val revealView = binding.revealView
            val animated = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                revealView.visibility = View.VISIBLE
                // Grows from radius 0 at the fab centre to the reveal view's height over 350 ms.
                // onResume reverses this if the view is still visible when the fragment comes
                // back.
                val animator = ViewAnimationUtils.createCircularReveal(
                    revealView, center.x, center.y, 0F, revealView.height.toFloat()
                )
                animator.duration = 350L
                animator.addListener(listener)
                animator.start()
                true
            } else {
                false
            }
            // Without the reveal animation the reader is opened right away
            if (!animated)
                openReader(item.chapter, false)
        }
        // After recreation the saved error state brings the error view back. Otherwise the spinner
        // shows and the content stays hidden until other code changes them.
        if (errorState == ERROR_SHOWN)
            showError(Throwable())
        else {
            binding.progress.visibility = View.VISIBLE
            binding.chaptersContent.visibility = View.GONE
        }

        // Shrinks the fab while the list is scrolled
        binding.recycler.addOnScrollListener(FabShrinkScrollListener(binding.fab))
    }

    override fun onItemClick(view: View, position: Int): Boolean {
        // A missing adapter or item is reported as not handled.
        val adapter = adapter ?: return false
        val item = adapter.getItem(position) ?: return false
        return when {
            // While a multi-select action mode is active, a tap toggles the row. Otherwise it
            // opens the reader with the default transition and returns false.
            actionMode != null && adapter.mode == SelectableAdapter.Mode.MULTI -> {
                toggleSelection(position)
                true
            }
            else -> {
                openReader(item.chapter, false)
                false
            }
        }
    }

    fun openReader(chapter: ChapterInfo, noAnimation: Boolean) {
        val activity = activity ?: return
        // Relies on mangaInfo having been set during onViewCreated.
        val manga = presenter.mangaInfo!!

        val intent = ReaderActivity.newIntent(activity, manga, chapter).apply {
            if (noAnimation)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        startActivity(intent)
    }

    /**
     * delete=true removes that single chapter at once, with no confirmation. Otherwise a download
     * selection starts with this row already selected, and the whole list is redrawn for multi
     * mode.
     */
    override fun onDownloadClick(position: Int, delete: Boolean) {
        val item = adapter?.getItem(position) ?: return
        if (delete)
            deleteChapters(listOf(item))
        else {
            deleteRequested = false
            startSelection()
            toggleSelection(position)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCommentClick(id: Long) {
        val activity = activity ?: return
        val intent = Intent(activity, CommentContainerActivity::class.java)
        intent.putExtra("id", id)
        // The comment screen gets the id under "id" and "from_manga" set to false.
        intent.putExtra("from_manga", false)
        startActivity(intent)
    }

    fun startSelection() {
        // Only one action mode is started at a time; its title starts with a count of 0 from
        // label_selected.
        if (actionMode == null) {
            actionMode = (activity as? AppCompatActivity)?.startSupportActionMode(this)
            actionMode?.title = resources?.getString(R.string.label_selected, 0)
        }
    }

    /**
     * Downloaded mode shows only delete and select-all, a delete request hides download, and a
     * download request hides delete.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.series_chapter_selection, menu)
        if (fromDownloaded) {
            menu.findItem(R.id.action_download).isVisible = false
            menu.findItem(R.id.action_select_all).isVisible = true
        } else if (deleteRequested) {
            menu.findItem(R.id.action_download).isVisible = false
        } else {
            menu.findItem(R.id.action_delete).isVisible = false
        }
        adapter?.mode = SelectableAdapter.Mode.MULTI
        return true
    }

    @SuppressLint("StringFormatInvalid")
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Runs after actionMode.invalidate(). With no selection left, the mode ends; otherwise the
        // title shows the count and the fab is hidden. Returning false tells ActionMode the menu
        // was not changed.
        val count = adapter?.selectedItemCount ?: 0
        if (count == 0) {
            // Destroy action mode if there are no items selected.
            stopSelection()
        } else {
            mode.title = count.toString()
            binding.fab.visibility = View.GONE
        }
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select_all -> {
                adapter?.let { adapter ->
                    adapter.selectAll()
                    // Every ChapterItem among the adapter's current items joins selectedChapters,
                    // and invalidate refreshes the count in the title.
                    selectedChapters += adapter.currentItems.filterIsInstance<ChapterItem>()
                    actionMode?.invalidate()
                }
            }
            R.id.action_download -> {
                // The selection is read first, because stopSelection leads to onDestroyActionMode,
                // which clears the adapter's selection.
                val actionSelected = getSelectedChapters()

                stopSelection()
                // Ask the user to exclude the app from battery optimizations
                try {
                    // From API 23 the app asks to be excluded from battery optimizations when it
                    // is not already. Any exception, including a null PowerManager, is swallowed
                    // so the chapters are still queued.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val packageName: String? = activity?.packageName
                        val pm = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager?
                        if (!pm!!.isIgnoringBatteryOptimizations(packageName)) {
                            val intent = Intent()
                            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                            intent.data = Uri.parse("package:" + packageName)
                            startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    // ignored
                }
                val presenter = presenter
                val manga = presenter.mangaInfo!!
                val downloader = presenter.downloadManager.downloader
                // QueueChaptersTask gets the downloader, manga and selected chapters and is
                // started through CoroutineHelper.launchIO.
                CoroutineHelper.launchIO(QueueChaptersTask(downloader, manga, actionSelected, true, null))
            }
            R.id.action_delete -> {
                // The selection is read only when the user confirms, and the action mode is still
                // active until then.
                MaterialDialog(activity!!).apply {
                    message(R.string.confirm_delete_chapters)
                    negativeButton(android.R.string.no)
                    positiveButton(android.R.string.yes) {
                        deleteChapters(getSelectedChapters())
                    }
                }.show()
            }
            else -> return false
        }
        return true
    }

    fun getSelectedChapters(): List<ChapterItem> {
        // Maps the selected positions to items and drops any position that has no item.
        val adapter = adapter ?: return emptyList()
        return adapter.selectedPositions.mapNotNull { adapter.getItem(it) }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Puts the adapter back into single mode, clears both selections and shows the fab again,
        // undoing what onCreateActionMode and onPrepareActionMode set.
        adapter?.mode = SelectableAdapter.Mode.SINGLE
        adapter?.clearSelection()
        selectedChapters.clear()
        actionMode = null

        binding.fab.visibility = View.VISIBLE
    }

    override fun onWatchedClick(chapterItem: ChapterItem, watched: Boolean) {
        // Without a logged-in user, nothing is sent and only a toast is shown.
        if (!presenter.user.isLoggedIn()) {
            activity?.toast(R.string.text_authentication_required)
            return
        }
        val presenter = presenter
        if (watched) {
            // Any earlier request of the same kind is removed from subscriptions first, so only
            // the latest one stays tracked. watched=true sends a removal with the id as a String;
            // otherwise an add is sent with the Long id.
            presenter.removeHistorySubscription?.let { presenter.subscriptions.remove(it) }
            presenter.removeHistorySubscription = presenter.subscribeFirst(
                presenter.mangaApi.removeChapterFromWatchedHistory(chapterItem.chapter_id.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                StatusUpdateAction(chapterItem),
                ReadingStatusErrorRef.INSTANCE
            )
        } else {
            presenter.addHistorySubscription?.let { presenter.subscriptions.remove(it) }
            presenter.addHistorySubscription = presenter.subscribeFirst(
                presenter.mangaApi.addChapterToWatchedHistory(chapterItem.chapter_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                ChapterWatchAction(chapterItem),
                ReadingStatusErrorFunc.INSTANCE
            )
        }
    }

    /**
     * Deletes the given list of chapter.
     * Used when the user chose to delete some chapter.
     *
     * @param chapters the list of chapter to delete.
     */
    fun deleteChapters(chapters: List<ChapterItem>) {
        // The action mode ends even when the list is empty and nothing is deleted.
        stopSelection()
        if (chapters.isEmpty()) return
        // The progress dialog is kept in deletingDialog while deletion runs.
        val dialog = MaterialDialog(activity!!)
        dialog.message(R.string.deleting)
        deletingDialog = dialog
        dialog.show()
        val presenter = presenter
        // On the io scheduler, ChapterSaver runs for the list before ChapterDeleter produces the
        // deletion stream. Results come back on the main thread to ChaptersDeletedHandler or
        // ChaptersDeletedErrorHandler.
        presenter.subscribeFirst(
            Observable.just(chapters)
                .doOnNext(ChapterSaver(presenter, chapters))
                .flatMap(ChapterDeleter(presenter, chapters))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            ChaptersDeletedHandler(chapters),
            ChaptersDeletedErrorHandler()
        )
    }

    fun onErrorSettingReadingStatus(error: Throwable) {
        Timber.e(error)
        activity?.toast(R.string.text_request_error)
    }

    /**
     * Exposes the presenter under another name.
     */
    val chapterListController get() = presenter

    /**
     * Logs the error and shows a request error message.
     *
     * @param error the error received.
     */
    fun onChaptersDeletedError(error: Throwable) {
        Timber.e(error)
        activity?.toast(R.string.text_request_error)
    }

    /**
     * Stops the action mode.
     */
    fun stopSelection() {
        // Finishing the mode leads to onDestroyActionMode, which resets the selection state; with
        // no mode active this does nothing.
        actionMode?.finish()
    }

    /**
     * Toggles the selection of the chapter at the given position.
     * At most 50 chapters can be selected for download.
     */
    fun toggleSelection(position: Int) {
        val adapter = adapter ?: return
        val item = adapter.getItem(position) ?: return
        // The limit applies only when adding in a download selection. With 50 selected, a 51st row
        // gets the download_limit toast, but deselecting still works, and so does selecting in
        // delete mode.
        if (!adapter.isSelected(position) && selectedChapters.size == 50 && !deleteRequested) {
            activity?.toast(getString(R.string.download_limit, 50))
            return
        }
        adapter.toggleSelection(position)
        // The adapter's state after the toggle decides whether the item is added to
        // selectedChapters or removed from it.
        if (adapter.isSelected(position))
            selectedChapters.add(item)
        else
            selectedChapters.remove(item)
        // Refreshes the title through onPrepareActionMode, which also ends the mode once the last
        // row is deselected.
        actionMode?.invalidate()
    }

    /**
     * Tries to return the view holder of the adapter, returns null if not visible.
     *
     * @param chapter the chapter to look for.
     * @return ChapterViewHolder
     */
    fun getDownloadHolder(chapter: ChapterInfo) = findChapterViewHolder(chapter)

    fun findChapterViewHolder(chapter: ChapterInfo): ChapterViewHolder? {
        // Looks the holder up by chapter_id as the item id. It is null when the row is not bound
        // or the holder is not a ChapterViewHolder.
        return binding.recycler.findViewHolderForItemId(chapter.chapter_id) as? ChapterViewHolder
    }

    fun showError(error: Throwable) {
        errorState = ERROR_SHOWN
        Timber.e(error)
        binding.progress.visibility = View.GONE
        // The error view only replaces an empty list; when chapters exist, only the spinner is
        // hidden and the list stays on screen.
        if (presenter.chapters.isEmpty()) {
            binding.chaptersContent.visibility = View.GONE
            binding.errorView.run {
                findViewById<ImageView>(R.id.error_message_icon).setIcon(
                    R.drawable.ic_signal_wifi_off_black_24dp,
                    context.getResourceColor(R.attr.icon_color)
                )
                visibility = View.VISIBLE
                // Retry hides the error, shows the spinner again and repeats the presenter's
                // fetch.
                findViewById<Button>(R.id.btn_try_again).setOnClickListener {
                    binding.errorView.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                    presenter.fetchChapters()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
