/*
 * Shows the details screen for one series: it loads the series, then shows and updates its
 * favourite state, comment access, related and recommended lists, and tracker linking. The
 * fragment handles the UI, and a retained SeriesDetailPresenter holds the series id, the loaded
 * record, the request subscriptions and several observable states. onViewCreated sets up the
 * views, starts the first load only if the presenter has not loaded yet, and then observes the
 * presenter's details, track, untrack and add-to-list states. The menu state is held in favourite,
 * favouritePending and commentEnabled, and each menu invalidation redraws the menu from them.
 */
package app.manga.addtolist

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.core.graphics.toColorInt
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvilix.client.R
import com.cyvilix.client.data.track.kunaiu.TrackSearchMatch
import com.cyvilix.client.databinding.SeriesInfoControllerBinding
import com.cyvilix.client.model.MangaDetailsResult
import com.cyvilix.client.ui.comment.CommentContainerActivity
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.ui.manga.info.recommends_all.RecommendsAllActivity
import app.util.dpToPx
import app.util.getDrawableCompat as getDrawable
import app.util.themeColor as getResourceColor
import app.util.setImageTint as setVectorCompat
import app.util.toast
import app.util.viewLifecycle

import app.prefs.AppPreferences
import app.track.search.adapter.TrackSearchDialog
import app.logging.result.ResultEvent
import app.logging.result.ResultObserver
import app.logging.result.ResultState

import kotlinx.coroutines.launch
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import nucleus.factory.RequiresPresenter
import nucleus.view.NucleusSupportFragment
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RequiresPresenter(SeriesDetailPresenter::class)
class SeriesInfoController :
    NucleusSupportFragment<SeriesDetailPresenter>(), WatchListOwner {

    /**
     * Bound to the view lifecycle, so it holds a valid binding only between onCreateView and view
     * destruction; observers and click handlers that use it rely on that window.
     */
    var binding by viewLifecycle<SeriesInfoControllerBinding>()

    /**
     * The last favourite state the server confirmed; setFavourite updates it, and
     * onPrepareOptionsMenu uses it to choose the filled or outline heart.
     */
    var favourite = false
    /**
     * True from the moment a favourite request is sent until setFavourite runs; while true, the
     * menu item shows progressView instead of an icon.
     */
    var favouritePending = false

    /**
     * Inflated without a parent on first use, which needs the fragment to be attached at that
     * point; one instance is reused as the action view on every pending redraw.
     */
    private val progressView by lazy {
        LayoutInflater.from(activity).inflate(R.layout.menu_progress, null)
    }

    /**
     * The preferences lookup waits until the first tracker chip click reads it.
     */
    private val session: Lazy<AppPreferences> = lazy {
        Injekt.get<AppPreferences>()
    }

    /**
     * Restored from the "scroll" key in onCreate; onSaveInstanceState writes it from the nested
     * scroll view's scrollY.
     */
    var scrollPosition = 0
    /**
     * 1 means the error screen was showing; it is saved under "error" so a recreated view can show
     * the error again instead of the spinner.
     */
    var errorState = 0
    /**
     * null means comment access is not known yet: the comment item is then disabled and a tap on
     * it is not handled.
     */
    var commentEnabled: Boolean? = null

    var relatedAdapter: FlexibleAdapter<IFlexible<*>>? = null
    var recommendationAdapter: FlexibleAdapter<IFlexible<*>>? = null

    /**
     * Reads back the two keys that onSaveInstanceState writes; on a fresh start the bundle is null
     * and both fields stay 0.
     */
    override fun onCreate(savedViewState: Bundle?) {
        super.onCreate(savedViewState)
        setHasOptionsMenu(true)
        savedViewState?.apply {
            scrollPosition = getInt("scroll")
            errorState = getInt("error")
        }
    }

    /**
     * Kept so that showTrackCard can fill the dialog with search results after the presenter's
     * search finishes.
     */
    var trackingDialog: TrackSearchDialog? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.info, menu)
        menu.findItem(R.id.action_comment)?.apply {
            // Only null disables the item; false still enables it, so a tap can show the
            // comments-disabled toast.
            isEnabled = commentEnabled != null
            // true and null both use the normal comment icon; only false uses the disabled-notes
            // icon.
            setIcon(
                when (commentEnabled) {
                    false -> {
                        R.drawable.ic_baseline_speaker_notes_off_24
                    }
                    else -> {
                        R.drawable.ic_comment_white_24dp
                    }
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View {
        val binding = SeriesInfoControllerBinding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        relatedAdapter?.removeListener(relatedClickListener)
        relatedAdapter = null
        recommendationAdapter?.removeListener(recommendationClickListener)
        recommendationAdapter = null
    }

    /**
     * Returns false for an unknown comment state, true for both handled items, and passes any
     * other id to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_comment -> {
                if (commentEnabled == null) return false
                if (commentEnabled!!) {
                    activity?.let {
                        // A missing argument gives -1, and then nothing opens.
                        val id: Long = arguments?.getLong(arg_id) ?: -1
                        if (id != -1L) {
                            val intent = Intent(it, CommentContainerActivity::class.java).apply {
                                putExtra("id", id)
                                putExtra("from_manga", true)
                            }
                            startActivity(intent)
                        }
                    }
                } else {
                    activity?.toast(R.string.manga_comment_disabled)
                }
            }
            R.id.action_favorite -> {
                if (presenter.preferences.value.isAuthenticated()) {
                    // The flag is set before the menu is invalidated, so the redraw shows the
                    // progress view right away.
                    favouritePending = true
                    activity?.invalidateOptionsMenu()
                    if (favourite) {
                        val presenter = presenter
                        // Drops any earlier unfavourite subscription from the presenter before
                        // making a new one, so repeated taps leave only one request tracked.
                        presenter.removeFavouriteSubscription?.let { presenter.subscriptions.remove(it) }
                        // The network call runs on the io scheduler, and its result comes back on
                        // the main thread, where setFavourite(false) clears the pending flag and
                        // redraws the menu.
                        presenter.removeFavouriteSubscription = presenter.subscribeFirst(
                            presenter.mangaApi.removeFromFavourites(presenter.mangaId.toString())
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                            { view, _ -> view.setFavourite(false) },
                            UnfavoriteErrorReference
                        )
                    } else {
                        val presenter = presenter
                        // Same replacement pattern as the unfavourite branch, but with the add
                        // subscription; this call passes mangaId directly rather than as a string.
                        presenter.addFavouriteSubscription?.let { presenter.subscriptions.remove(it) }
                        presenter.addFavouriteSubscription = presenter.subscribeFirst(
                            presenter.mangaApi.addToFavourites(presenter.mangaId)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                            { view, _ -> view.setFavourite(true) },
                            FavoriteErrorHandler
                        )
                    }
                } else {
                    activity?.toast(R.string.text_login_required)
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Picks one of three looks in priority order: pending shows the spinner, otherwise confirmed
     * favourite shows the filled heart, otherwise the outline heart. Each non-pending branch
     * clears the action view so the icon can show again.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val favoriteItem = menu.findItem(R.id.action_favorite)
        if (favouritePending) {
            favoriteItem?.actionView = progressView
        } else if (favourite) {
            favoriteItem?.actionView = null
            favoriteItem?.setIcon(R.drawable.ic_bx_heart)
        } else {
            favoriteItem?.actionView = null
            favoriteItem?.setIcon(R.drawable.ic_bx_heart_outline)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current vertical scroll offset, which onCreate restores into scrollPosition.
        binding.seriesNestedScrollView.let { outState.putInt("scroll", it.scrollY) }
        outState.putInt("error", errorState)
    }

    /**
     * Opens the tapped related series in MangaActivity, using an empty title when the item has
     * none.
     */
    val relatedClickListener =
        FlexibleAdapter.OnItemClickListener { view, position ->
            val item = relatedAdapter?.getItem(position) as? RelatedMangaItem
            item?.let {
                // Assumes the fragment is attached and the item has a manga_id; otherwise the !!
                // operators throw.
                val activity = activity!!
                startActivity(MangaActivity.newIntent(activity, it.manga_id!!, it.title ?: "", false))
            }
            // Returning false means the click does not change the item's activated state in the
            // adapter.
            false
        }

    /**
     * Opens the screen with all recommendations, passing both the source series id and the
     * recommended series id.
     */
    val recommendationClickListener =
        FlexibleAdapter.OnItemClickListener { view, position ->
            val item = recommendationAdapter?.getItem(position) as? RecommendationItem
            item?.let {
                val activity = activity!!
                val mangaId: Long = it.recommendation.manga_id
                val recommendMangaId: Long = it.recommendation.recommended_manga_id
                val intent = Intent(activity, RecommendsAllActivity::class.java)
                intent.putExtra("manga_id", mangaId)
                intent.putExtra("recommend_manga_id", recommendMangaId)
                startActivity(intent)
            }
            false
        }

    /**
     * Does the one-time view setup, decides whether to load, restore or show an error, and then
     * subscribes the views to the presenter states. If the id argument is missing, the activity
     * finishes early.
     */
    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val rootView = this.view
        // onCreateView has just returned binding.root, so in practice this is the same view and
        // the two recyclers become horizontal lists.
        if (rootView != null) {
            binding.seriesRelatedSection.seriesRelatedRecycler.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
            }
            binding.seriesRecommendationSection.seriesRecommendationRecycler.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
            }
        }

        // Builds the chip background in code: rounded shapes in a normal and a pressed colour, as
        // a ripple on newer platforms or a state list on older ones.
        binding.chipKunaiuv2.apply {
            val colorEnabled = "#1da1f2".toColorInt()
            val colorPressed = "#1370a9".toColorInt()
            val chipR = 16.dpToPx.toFloat()
            // RoundRectShape takes x and y radii for each of the four corners, so eight equal
            // values give every corner a 16dp radius.
            val roundRect = floatArrayOf(chipR, chipR, chipR, chipR, chipR, chipR, chipR, chipR)
            val chipShapeNormal =
                ShapeDrawable(RoundRectShape(roundRect, null, null)).apply {
                    paint.color = colorEnabled
                }
            val chipShapePressed =
                ShapeDrawable(RoundRectShape(roundRect, null, null)).apply {
                    paint.color = colorPressed
                }
            val chipDrawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A single empty state set matches every state, so the ripple is always drawn in
                // the pressed colour.
                val colors =
                    ColorStateList(arrayOf(intArrayOf()), intArrayOf(colorPressed))

                // The content layer is the normal shape, and the pressed shape serves as the mask,
                // which keeps the ripple inside the rounded corners.
                RippleDrawable(colors, chipShapeNormal, chipShapePressed)
            } else {
                // A StateListDrawable uses the first entry that matches, so pressed and selected
                // are added first and the empty-state default comes last as the fallback.
                val states = StateListDrawable()
                states.addState(intArrayOf(android.R.attr.state_pressed), chipShapePressed)
                states.addState(intArrayOf(android.R.attr.state_selected), chipShapePressed)
                states.addState(intArrayOf(), chipShapeNormal)
                states
            }
            background = chipDrawable
        }
        // Checks run in order and each failure stops the click: the user must be signed in, a
        // tracker token must exist, and the series must be linked. An unlinked series opens the
        // search dialog instead of tracking.
        binding.chipKunaiuv2.setOnClickListener {
            if (!session.value.isAuthenticated()) {
                activity?.toast(R.string.text_authentication_required)
                return@setOnClickListener
            }
            val trackerToken = session.value.kuaniuAuthWebToken()
            if (trackerToken.isNullOrEmpty()) {
                activity?.toast("يرجى الذهاب للاعدادت وتفعيل التتبع")
                return@setOnClickListener
            }
            if (presenter.mangaRecord?.kun_manga_id == null) {
                trackingDialog = TrackSearchDialog(this@SeriesInfoController)
                trackingDialog!!.show(childFragmentManager, null)
                return@setOnClickListener
            }
            val presenter = presenter
            // If the loaded details already belong to the linked id, a success event is posted
            // straight away. Otherwise a track job is started, unless one is still running, so
            // quick repeated taps do not start parallel jobs.
            presenter.mangaRecord?.kun_manga_id?.let { kunMangaId ->
                val result = presenter.detailsResult
                if (result != null && kunMangaId == result.manga_id) {
                    // Details already belong to the linked entry
                    presenter.addToListEvent.value = ResultEvent(ResultState.Success(Unit))
                } else {
                    val job = presenter.trackJob
                    if (job == null || !job.isActive) {
                        presenter.trackJob = presenter.presenterScope.launch {
                            presenter.setKunaiuV2Tracker(kunMangaId)
                        }
                    }
                }
            }
        }

        // Only load the details once per presenter
        if (!presenter.detailsLoaded) {
            // The id defaults to -1 and fromDownloaded defaults to false when the arguments are
            // absent.
            val mangaId = arguments?.getLong(arg_id) ?: -1
            val fromDownloaded = arguments?.getBoolean(arg_from) ?: false
            if (mangaId == -1L) {
                activity?.finish()
                return
            }
            presenter.apply {
                this.mangaId = mangaId
                this.fromDownloaded = fromDownloaded
                // Set before loading starts, so a view that is recreated while the request is
                // still running does not load again.
                detailsLoaded = true
                if (fromDownloaded) {
                    // Downloaded series are read from local storage with a blocking call on the
                    // calling thread; a missing record makes the !! throw.
                    val manga = this.mangaRepository.get(mangaId).executeAsBlocking()!!
                    this.mangaRecord = manga
                    this.showManga(manga)
                } else {
                    fetchManga()
                }
            }
        }
        // A recreated view binds again the record its surviving presenter holds.
        else presenter.mangaRecord?.let { presenter.showManga(it) }

        // Restores the error screen after recreation. The Throwable only satisfies showError's
        // parameter and is logged without a message.
        if (errorState == 1) {
            showError(Throwable())
        } else {
            binding.progress.visibility = View.VISIBLE
            binding.seriesInfoContent.visibility = View.GONE
        }

        // The four observers follow the same pattern: Loading shows the spinner, Error hides it
        // and shows a toast, and Success hides it and does that state's extra work. Tying them to
        // viewLifecycleOwner stops updates once the view is gone.
        presenter.detailsState
            .observe(
                viewLifecycleOwner,
                ResultObserver<MangaDetailsResult?> {
                    when (it) {
                        ResultState.Loading -> {
                            binding.progress.visibility = View.VISIBLE
                        }
                        is ResultState.Error -> {
                            binding.progress.visibility = View.GONE
                            activity?.toast(R.string.text_request_error)
                        }
                        is ResultState.Success -> {
                            binding.progress.visibility = View.GONE
                        }
                    }
                }
            )
        presenter.untrackState
            .observe(
                viewLifecycleOwner,
                ResultObserver<Unit> {
                    when (it) {
                        ResultState.Loading -> {
                            binding.progress.visibility = View.VISIBLE
                        }
                        is ResultState.Error -> {
                            binding.progress.visibility = View.GONE
                            activity?.toast(R.string.text_request_error)
                        }
                        is ResultState.Success -> {
                            binding.progress.visibility = View.GONE
                            // On untrack success, the check icon is removed from the track label.
                            binding.kunaiuTrack.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        }
                    }
                }
            )
        presenter.trackState
            .observe(
                viewLifecycleOwner,
                ResultObserver<Unit> {
                    when (it) {
                        ResultState.Loading -> {
                            binding.progress.visibility = View.VISIBLE
                        }
                        is ResultState.Error -> {
                            binding.progress.visibility = View.GONE
                            activity?.toast(R.string.text_request_error)
                        }
                        is ResultState.Success -> {
                            binding.progress.visibility = View.GONE
                            // Tints the check drawable white before putting it at the start of the
                            // track label.
                            val checkIcon = view.context.getDrawable(
                                R.drawable.ic_chip_checked,
                                R.color.md_white_1000
                            )
                            binding.kunaiuTrack.setCompoundDrawablesWithIntrinsicBounds(checkIcon, null, null, null)
                        }
                    }
                }
            )
        presenter.addToListState
            .observe(
                viewLifecycleOwner,
                ResultObserver<Unit> {
                    when (it) {
                        ResultState.Loading -> {
                            binding.progress.visibility = View.VISIBLE
                        }
                        is ResultState.Error -> {
                            binding.progress.visibility = View.GONE
                            activity?.toast(R.string.text_request_error)
                        }
                        is ResultState.Success -> {
                            binding.progress.visibility = View.GONE
                            // The sheet receives whatever detailsResult the presenter holds at
                            // that moment, and its listener is bound to this fragment.
                            val dialog = AddToListSheet(this@SeriesInfoController, presenter.detailsResult)
                            dialog.listener = WatchListListener(this@SeriesInfoController)
                            dialog.show()
                        }
                    }
                }
            )
    }

    /**
     * Used as the failure callback of the list requests. It logs the error, reports it to
     * analytics and brings the management content back.
     */
    fun showRequestError(error: Throwable) {
        Timber.e(error)
        presenter.analytics.logException(error)
        showManageContent()
        activity?.toast(R.string.text_request_error)
    }

    /**
     * Marks the error so that onSaveInstanceState keeps it, hides both the spinner and the
     * content, and shows the error view with its retry button.
     */
    fun showError(error: Throwable) {
        errorState = 1
        Timber.e(error)
        binding.progress.visibility = View.GONE
        binding.seriesInfoContent.visibility = View.GONE
        binding.errorView.apply {
            findViewById<ImageView>(R.id.error_message_icon).setVectorCompat(
                R.drawable.ic_signal_wifi_off_black_24dp,
                context.getResourceColor(R.attr.icon_color)
            )
            isVisible = true
            // Retry hides the error view, shows the spinner and asks the presenter to load again.
            findViewById<Button>(R.id.btn_try_again).setOnClickListener {
                binding.errorView.isGone = true
                binding.progress.isVisible = true
                presenter.fetchManga()
            }
        }
    }

    /**
     * Java callers, such as the presenter's subscription callbacks, see this method as
     * showFavourite.
     */
    @JvmName("showFavourite")
    fun setFavourite(isFavourite: Boolean) {
        // Clearing the pending flag before invalidating the menu lets onPrepareOptionsMenu swap
        // the spinner back for the heart that matches the new state.
        favouritePending = false
        favourite = isFavourite
        activity?.invalidateOptionsMenu()
    }

    fun showLoading(show: Boolean) {
        binding.progress.isVisible = show
    }

    /**
     * This and showManageContent toggle the management list between its progress and content
     * views; exactly one of the two is visible after either call.
     */
    fun showManageProgress() {
        binding.seriesManagementList.manageProgress.isVisible = true
        binding.seriesManagementList.manageContent.isGone = true
    }

    fun showManageContent() {
        binding.seriesManagementList.manageProgress.isGone = true
        binding.seriesManagementList.manageContent.isVisible = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Meets WatchListOwner by returning this fragment itself.
     */
    override val controller get() = this

    /**
     * The list-management and fetch error callbacks forward to the request-error and full-screen
     * error paths.
     */
    fun onErrorManagementMyList(error: Throwable) = showRequestError(error)

    fun onFetchMangaError(error: Throwable) = showError(error)

    /**
     * Fills the tracker search dialog with the results, best match first, or says that none were found.
     */
    fun showTrackCard(results: List<TrackSearchMatch>) {
        // Nothing happens if the search dialog was never opened, or if its view binding is gone.
        val dialog = trackingDialog ?: return
        dialog.binding?.apply {
            val items = results.map { it.item }
            progress.isVisible = false
            dialog.adapter?.let { adapter ->
                adapter.items = items
                // -1 clears any previous selection, so no row looks chosen after new results
                // arrive.
                adapter.selectedPosition = -1
                adapter.notifyDataSetChanged()
            }
            // The list and the message are always shown in opposite states; for example, zero
            // results hide the list and show the no-results text.
            trackSearchRecyclerview.isVisible = items.isNotEmpty()
            trackSearchRecyclerview.scrollToPosition(0)
            message.isVisible = items.isEmpty()
            if (items.isEmpty()) message.text = message.context.getString(R.string.no_results_found)
        }
    }

    /**
     * Argument keys: arg_id holds the series id as a Long, and arg_from holds the downloaded flag
     * as a Boolean.
     */
    companion object {
        const val arg_id = "arg_id"
        const val arg_from = "from_downloaded"
    }
}
