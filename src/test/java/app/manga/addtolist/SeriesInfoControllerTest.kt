/*
 * Checks the manga info tab of MangaActivity against a local ApiServer: loading and storing
 * details, the offline path for downloaded manga, error and retry, state kept over recreation, and
 * the favourite, rating, list, related, recommendation and comment actions. open builds the
 * activity and keeps its controller in screen, so info() can fetch the current
 * SeriesInfoController again after recreate, and loaded waits until the content view shows. Tests
 * that need the network call startServer first, and stopServer does nothing when no server was
 * stored. Server-side state is read back through serverManga as the current session.
 */
package app.manga.addtolist

import android.os.Looper
import android.view.View
import android.widget.Button
import app.api.ApiClient
import app.database.MangaDatabase
import app.history.model.MangaImpl
import app.publish.logIn
import com.cyvilix.client.R
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.ui.comment.CommentContainerActivity
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.ui.manga.info.recommends_all.RecommendsAllActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class SeriesInfoControllerTest {

    /**
     * Nullable because some tests start no server, or start one later on a fixed port.
     */
    private var server: ApiServer? = null
    /**
     * Kept so recreate and info() reach whichever activity is current.
     */
    private lateinit var screen: ActivityController<MangaActivity>

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun startServer() {
        server = ApiServer.start(0).also { useServer(it) }
    }

    /** Opens the manga screen as the catalogue does; its first tab is the info tab. */
    private fun open(id: Long, fromDownloaded: Boolean = false): SeriesInfoController {
        // fromDownloaded goes into the intent; with it set, the second test expects the screen to
        // render from MangaDatabase alone.
        val intent = MangaActivity.newIntent(RuntimeEnvironment.getApplication(), id, "Manga $id", fromDownloaded)
        screen = Robolectric.buildActivity(MangaActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return info()
    }

    /**
     * single fails if the activity holds no info fragment or several.
     */
    private fun info() = screen.get().supportFragmentManager.fragments.filterIsInstance<SeriesInfoController>().single()

    private fun SeriesInfoController.loaded(): SeriesInfoController = apply {
        waitUntil { binding.seriesInfoContent.visibility == View.VISIBLE }
    }

    /** The manga as the server gives it to the signed-in reader. */
    private fun serverManga(id: Long) = Injekt.get<ApiClient>().createService(IManga::class.java)
        .getMangaInfo(id, "No").toBlocking().single().response!!

    @Test
    fun showsTheServersDetailsAndMergesThemIntoMangaDb() {
        startServer()

        val info = open(1).loaded()

        info.binding.seriesOverviewSection.apply {
            assertEquals("Iron Lantern", seriesTitle.text.toString())
            assertEquals("2019-04-02", seriesYear.text.toString())
            assertEquals("13+", seriesAgeRating.text.toString())
        }
        assertEquals(3, info.binding.seriesGenresSection.genreLayout.childCount)
        // The loaded details are merged into the local database, including title and
        // allow_comment.
        val stored = Injekt.get<MangaDatabase>().getManga(1).executeAsBlocking()!!
        assertEquals("Iron Lantern", stored.title)
        assertEquals("Yes", stored.allow_comment)
    }

    @Test
    fun aDownloadedMangaIsShownFromMangaDbWithoutTheNetwork() {
        // Only the database holds manga 9 and no server runs, so the screen must render from this
        // row; genres A,B give two genre chips.
        Injekt.get<MangaDatabase>().putManga(MangaImpl().apply {
            manga_id = 9; title = "Stored Only"; url = "manga/9"; manga_genres = "A,B"; manga_status = "Ongoing"
        }).executeAsBlocking()

        val info = open(9, fromDownloaded = true).loaded()

        assertEquals("Stored Only", info.binding.seriesOverviewSection.seriesTitle.text.toString())
        assertEquals(2, info.binding.seriesGenresSection.genreLayout.childCount)
    }

    @Test
    fun aFailedLoadShowsTheErrorViewWhichComesBackAfterRecreationAndRetryLoadsAgain() {
        // Starts a server only to learn a free port, then stops it so the first load fails. The
        // port is cut from the URL: trailing slash dropped, text after the last colon parsed, so a
        // URL ending in :41234/ gives 41234.
        val port = ApiServer.start(0).let { useServer(it); it.stop(); it.url().trimEnd('/').substringAfterLast(':').toInt() }

        open(2)
        waitUntil { info().binding.errorView.visibility == View.VISIBLE }
        // The error view must survive recreation instead of falling back to empty content.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, info().binding.errorView.visibility)

        // A server on the same port is reachable by retry, since the clients still point at that
        // URL.
        server = ApiServer.start(port)
        info().binding.errorView.findViewById<Button>(R.id.btn_try_again).performClick()
        info().loaded()
        assertEquals("Salt and Starlight", info().binding.seriesOverviewSection.seriesTitle.text.toString())
    }

    @Test
    fun loadedDetailsAndTheirScrollComeBackAfterRecreation() {
        startServer()
        // After recreate, the scroll position 40 comes back only once content is laid out, hence
        // the wait below.
        val scroll = open(1).loaded().binding.seriesNestedScrollView.apply { scrollTo(0, 40) }
        assertEquals(40, scroll.scrollY)

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val info = info().loaded()
        assertEquals("Iron Lantern", info.binding.seriesOverviewSection.seriesTitle.text.toString())
        waitUntil { info.binding.seriesNestedScrollView.scrollY == 40 }
    }

    @Test
    fun favouriteNeedsSignInThenAddsToAndRemovesFromTheServersFavourites() {
        startServer()
        val info = open(3).loaded()

        // Signed out, favourite only toasts.
        info.onOptionsItemSelected(RoboMenuItem(R.id.action_favorite))
        assertEquals(info.getString(R.string.text_login_required), ShadowToast.getTextOfLatestToast())

        logIn()
        info.onOptionsItemSelected(RoboMenuItem(R.id.action_favorite))
        // favourite flips only after the server answers, so it is awaited before reading
        // manga_favorite_by_user.
        waitUntil { info.favourite }
        assertEquals("Yes", serverManga(3).manga_favorite_by_user)
        info.onOptionsItemSelected(RoboMenuItem(R.id.action_favorite))
        waitUntil { !info.favourite }
        assertEquals("No", serverManga(3).manga_favorite_by_user)
    }

    @Test
    fun aFailedFavouriteClearsTheProgressView() {
        startServer()
        logIn()
        val info = open(3).loaded()
        // Stopping the server after loading makes the favourite request fail.
        server!!.stop()

        info.onOptionsItemSelected(RoboMenuItem(R.id.action_favorite))

        // favouritePending must return to false on failure as well, alongside the error toast.
        waitUntil { !info.favouritePending }
        assertEquals(info.getString(R.string.text_request_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theRatingBarPostsTheRatingAndWarnsBelowOne() {
        startServer()
        logIn()
        val info = open(5).loaded()
        val bar = info.binding.seriesManagementList.manageRatingSeekBar

        // Calls the listener as if the finger lifted at 7; the server stores the rating as the
        // string 7.
        bar.onProgressChangedListener.getProgressOnActionUp(bar, 7, 7f)
        waitUntil { serverManga(5).manga_rating_by_user == "7" }

        // A rating of 0 is refused with a warning and sends nothing, so the stored 7 stays.
        bar.onProgressChangedListener.getProgressOnActionUp(bar, 0, 0f)
        assertEquals(info.getString(R.string.text_rating_warning), ShadowToast.getTextOfLatestToast())
        assertEquals("7", serverManga(5).manga_rating_by_user)
    }

    @Test
    fun aListChipAddsToAndRemovesFromTheServersList() {
        startServer()
        logIn()
        val info = open(2).loaded()
        val chips = info.binding.seriesManagementList

        assertEquals(View.VISIBLE, chips.root.visibility)
        chips.chipCurrentlyWatching.performClick()
        waitUntil { serverManga(2).manga_watching_by_user == "Yes" }
        // Each click is followed by a wait for manageContent to show again before the next click.
        waitUntil { chips.manageContent.visibility == View.VISIBLE }
        // Another status takes its place, as the server keeps one.
        chips.chipPlanToWatch.performClick()
        // Both flags are polled together, since the server drops watching when plan to watch is
        // set.
        waitUntil { serverManga(2).manga_plan_to_watch_by_user == "Yes" && serverManga(2).manga_watching_by_user == "No" }
        // Only the newly chosen chip stays checked.
        assertEquals(listOf(true, false, false, false), listOf(chips.chipPlanToWatch, chips.chipWatched, chips.chipCurrentlyWatching, chips.chipDropped).map { it.isChecked })
        waitUntil { chips.manageContent.visibility == View.VISIBLE }
        // Clicking the checked chip again removes the manga from that list.
        chips.chipPlanToWatch.performClick()
        waitUntil { serverManga(2).manga_plan_to_watch_by_user == "No" }
    }

    @Test
    fun aRelatedMangaOpensItsScreenAndARecommendationOpensAllRecommendations() {
        startServer()
        val info = open(1).loaded()
        val related = info.binding.seriesRelatedSection.seriesRelatedRecycler
        val recommended = info.binding.seriesRecommendationSection.seriesRecommendationRecycler

        waitUntil { related.findViewHolderForAdapterPosition(0) != null }
        related.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val manga = shadowOf(screen.get()).nextStartedActivity
        assertEquals(MangaActivity::class.java.name, manga.component!!.className)
        // The started intent carries the related item's manga_id under arg_id; -1 is only the
        // default when the extra is missing.
        assertEquals((info.relatedAdapter!!.getItem(0) as RelatedMangaItem).manga_id, manga.getLongExtra("arg_id", -1))

        waitUntil { recommended.findViewHolderForAdapterPosition(0) != null }
        recommended.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val all = shadowOf(screen.get()).nextStartedActivity
        assertEquals(RecommendsAllActivity::class.java.name, all.component!!.className)
        // The recommendation opens the list for the pair: the shown manga 1 and the recommended
        // manga 6.
        assertEquals(1L, all.getLongExtra("manga_id", -1))
        assertEquals(6L, all.getLongExtra("recommend_manga_id", -1))
    }

    @Test
    fun commentsOpenForTheMangaOrSayTheyAreOff() {
        startServer()
        val info = open(1).loaded()

        info.onOptionsItemSelected(RoboMenuItem(R.id.action_comment))
        val comments = shadowOf(screen.get()).nextStartedActivity
        assertEquals(CommentContainerActivity::class.java.name, comments.component!!.className)
        // The comment screen gets the manga id and a from_manga flag set to true.
        assertEquals(1L, comments.getLongExtra("id", -1))
        assertEquals(true, comments.getBooleanExtra("from_manga", false))

        // Manga 4 has comments turned off, so the action shows the disabled toast.
        val closed = open(4).loaded()
        closed.onOptionsItemSelected(RoboMenuItem(R.id.action_comment))
        assertEquals(closed.getString(R.string.manga_comment_disabled), ShadowToast.getTextOfLatestToast())
    }
}
