/*
 * Tests RecommendsController in three uses: the drawer list, the list for one manga pair inside
 * RecommendsAllActivity, and the details of one recommendation, plus paging through
 * MangaRecommendPager and RecommendsMapper. Each test instance starts a server on a free port and
 * stops it afterwards; the failed-load test restarts it on the same port. UI tests host the
 * controller in a Conductor router, read rows from the FlexibleAdapter and click views inside row
 * holders, and top() returns the controller at the end of the backstack. The paging test needs no
 * views and feeds pages straight to the mapper.
 */
package app.recommend

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.publish.logIn
import app.recommend.create.CreateRecommendController
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.cyvilix.client.R
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.model.recommend.Recommendation
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.ui.manga.info.recommends_all.RecommendsAllActivity
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.ControllerHostActivity
import testing.useServer
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class RecommendsControllerTest {

    /**
     * var so the failed-load test can swap in a server on the old port.
     */
    private var server = ApiServer.start(0).also { useServer(it) }

    @After
    fun stopServer() = server.stop()

    /**
     * The cast fails if the top controller is another type, such as the create form.
     */
    private fun Router.top() = backstack.last().controller as RecommendsController

    private fun RecommendsController.items() =
        (view!!.findViewById<RecyclerView>(R.id.recycler).adapter as FlexibleAdapter<*>).currentItems
            .filterIsInstance<RecommendItem>()

    private fun RecommendsController.rowView(position: Int) =
        view!!.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun drawerListOpensMangaAndDetailsOfOneRecommendation() {
        val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()
        activity.router.setRoot(RouterTransaction.with(RecommendsController(0, -1L, -1L)))
        val list = activity.router.top()
        waitUntil { list.items().isNotEmpty() }
        assertEquals("Iron Lantern", list.items()[0].recommendation.manga_name)
        assertEquals(activity.getString(R.string.label_recommendation), activity.supportActionBar!!.title)

        // The cover opens the recommended manga, id 6 here, while Read more pushes a details
        // controller on the same router.
        list.rowView(0).findViewById<android.view.View>(R.id.seriesImageRecommended).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MangaActivity::class.java.name, intent.component!!.className)
        assertEquals(6L, intent.getLongExtra("arg_id", -1))

        list.rowView(0).findViewById<android.view.View>(R.id.recommendationReadMore).performClick()
        // Waits for both the push and the new controller's view, since top() returns the list
        // until the push lands.
        waitUntil { activity.router.backstackSize == 2 && activity.router.top().view != null }
        val details = activity.router.top()
        waitUntil { details.items().isNotEmpty() }
        // The details show a type 1 item and then a type 2 item; the second holds the comment
        // text.
        assertEquals(listOf(1, 2), details.items().map { it.recommendation.recommendationType })
        assertEquals("Same warm lantern-lit mood.", details.items()[1].recommendation.recommendation_comments)
    }

    @Test
    fun onePairListInItsActivityWithToolbarBack() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RecommendsAllActivity::class.java)
            .putExtra("manga_id", 1L).putExtra("recommend_manga_id", 6L)
        val activity = Robolectric.buildActivity(RecommendsAllActivity::class.java, intent).setup().get()
        val list = activity.router.top()
        waitUntil { list.items().isNotEmpty() }
        assertEquals(listOf("Ember Road", "Ember Road"), list.items().map { it.recommendation.recommended_manga_name })
        assertEquals(activity.getString(R.string.label_manga_recommendation), activity.supportActionBar!!.title)

        // The toolbar's child at index 1 is clicked as the back button and finishes the activity.
        activity.binding.toolbar.getChildAt(1).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addAsksSignedOutUsersToSignInAndOpensTheFormOtherwise() {
        val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()
        activity.router.setRoot(RouterTransaction.with(RecommendsController(0, -1L, -1L)))
        val list = activity.router.top()

        // Signed out, add toasts and leaves one controller on the backstack.
        list.onOptionsItemSelected(RoboMenuItem(R.id.action_add))
        assertEquals(activity.getString(R.string.text_login_required), ShadowToast.getTextOfLatestToast())
        assertEquals(1, activity.router.backstackSize)

        logIn()
        list.onOptionsItemSelected(RoboMenuItem(R.id.action_add))
        assertTrue(activity.router.backstack.last().controller is CreateRecommendController)
    }

    @Test
    fun failedLoadShowsTheErrorViewWhoseRetryLoads() {
        // The port is read before stopping: text after the last colon with slashes trimmed, so
        // :41234/ gives 41234.
        val port = server.url().substringAfterLast(':').trim('/').toInt()
        server.stop()
        val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()
        activity.router.setRoot(RouterTransaction.with(RecommendsController(0, -1L, -1L)))
        val list = activity.router.top()
        val errorView = list.view!!.findViewById<android.view.View>(R.id.error_view)
        // With the server down, the first load fails and error_view shows.
        waitUntil { errorView.visibility == android.view.View.VISIBLE }

        // Retry reaches the new server on the same port, rows appear and the error view hides
        // again.
        server = ApiServer.start(port)
        errorView.findViewById<android.view.View>(R.id.btn_try_again).performClick()
        waitUntil { list.items().isNotEmpty() }
        assertEquals(android.view.View.GONE, errorView.visibility)
    }

    /**
     * A page of size empty recommendations.
     */
    private fun page(size: Int) = ContainerV2(DataV2(data = List(size) { Recommendation.empty() }))

    @Test
    fun aFullPageWithItsHeaderKeepsPagingAndOnlyTheFirstPageHasAHeader() {
        val pager = MangaRecommendPager(1, 1L, 6L)
        val pages = mutableListOf<List<Recommendation>>()
        // Each pageRelay emission is a pair whose second part is that page's list.
        pager.pageRelay.subscribe { pages.add(it.second) }

        // Traced: the first page of 30 comes out as 31 with one header of type 1 added and keeps
        // hasNextPage true, the second page of 30 stays 30, and the page of 4 ends paging.
        RecommendsMapper(pager).call(page(30))
        assertTrue(pager.hasNextPage)
        RecommendsMapper(pager).call(page(30))
        RecommendsMapper(pager).call(page(4))

        assertFalse(pager.hasNextPage)
        assertEquals(listOf(31, 30, 4), pages.map { it.size })
        // Exactly one header across all pages.
        assertEquals(1, pages.flatten().count { it.recommendationType == 1 })
    }

    @Test
    fun aPairWithNoRecommendationsShowsTheEmptyMessage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RecommendsAllActivity::class.java)
            .putExtra("manga_id", 1L).putExtra("recommend_manga_id", 2L)
        val activity = Robolectric.buildActivity(RecommendsAllActivity::class.java, intent).setup().get()
        val list = activity.router.top()
        // Waits for progress to hide, then expects the empty message and no error view, since the
        // pair 1 and 2 has no recommendations.
        waitUntil { list.view!!.findViewById<android.view.View>(R.id.progress).visibility == android.view.View.GONE }
        assertEquals(android.view.View.VISIBLE, list.view!!.findViewById<android.view.View>(R.id.empty_message).visibility)
        assertEquals(android.view.View.GONE, list.view!!.findViewById<android.view.View>(R.id.error_view).visibility)
    }
}
