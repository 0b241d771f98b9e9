/*
 * Shows the catalogue for several list requests against a local server and checks paging, the
 * ordering or filter of each drawer list, the display-mode toggle, the error view's retry and the
 * opening of a manga. show sets each controller as the router's root, so a later show replaces the
 * earlier screen. Each test starts its own server, since one needs extra seeded manga and another
 * a known port, and stopServer stops whichever is running, if any.
 */
package app.catalogue.ui

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import com.bluelinelabs.conductor.RouterTransaction
import com.cyvilix.client.R
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.widget.AutofitRecyclerView
import com.google.gson.Gson
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import server.ApiServer
import testing.ControllerHostActivity
import testing.seedWithManga
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class CatalogueControllerTest {

    private var server: ApiServer? = null
    private val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun show(request: String): CatalogueController {
        val controller = CatalogueController(request)
        activity.router.setRoot(RouterTransaction.with(controller))
        return controller
    }

    /**
     * Looked up on each read, because the display-mode toggle replaces the view with this id by
     * one of another kind.
     */
    private val CatalogueController.recycler: RecyclerView
        get() = view!!.findViewById(R.id.recycler)

    /**
     * Only manga rows count; any other adapter items are skipped.
     */
    private fun CatalogueController.items() =
        (recycler.adapter as FlexibleAdapter<*>).currentItems.filterIsInstance<CatalogueMangaItem>()

    private fun CatalogueController.titles() = items().map { it.title }

    @Test
    fun showsTheLatestUpdatesAndLoadsTheNextPageOnScroll() {
        // 35 seeded entries make one page of 30 and a second of 5, so the scroll must load exactly
        // one more page.
        server = ApiServer.start(0, seedWithManga(35)).also { useServer(it) }

        val controller = show(MangaListRequest.latestUpdates())

        waitUntil { controller.titles().size == 30 }
        assertEquals("اخر التحديثات", activity.supportActionBar!!.title)
        assertTrue(controller.recycler is AutofitRecyclerView)
        controller.recycler.scrollToPosition(controller.recycler.adapter!!.itemCount - 1)
        waitUntil { controller.titles().size == 35 }
        // No title appears twice across the two pages.
        assertEquals(35, controller.titles().toSet().size)
    }

    /** A list request as the drawer builds it, serialized like MangaListRequest. */
    private fun request(listType: String, argsJson: String) =
        Gson().toJson(mapOf("title" to listType, "listType" to listType, "argsJson" to argsJson))

    @Test
    fun eachDrawerListAsksTheServerForItsOwnList() {
        server = ApiServer.start(0).also { useServer(it) }

        val top = show(request("top_manga", """{"arg_list_type":"top_manga","sort_by":"latest"}"""))
        waitUntil { top.items().isNotEmpty() }
        // The top list comes back by rating, highest first.
        val ratings = top.items().map { it.manga_rating!!.toFloat() }
        assertEquals(ratings.sortedDescending(), ratings)

        val airing = show(request("top_currently_airing", """{"arg_list_type":"top_currently_airing","sort_by":"latest"}"""))
        waitUntil { airing.items().isNotEmpty() }
        // The currently airing list holds only Ongoing entries.
        assertEquals(setOf("Ongoing"), airing.items().map { it.manga_status }.toSet())

        val series = show(request("filter", """{"arg_list_type":"filter","manga_status":"All","sort_by":"manga_name","sort_by_direction":"ASC"}"""))
        // The filter request returns the default seed's six entries in ascending title order.
        waitUntil { series.items().size == 6 }
        assertEquals(series.titles().sorted(), series.titles())
    }

    @Test
    fun displayModeToggleSwitchesToAListAndKeepsIt() {
        server = ApiServer.start(0).also { useServer(it) }
        val controller = show(MangaListRequest.latestUpdates())
        waitUntil { controller.titles().isNotEmpty() }

        // A RoboMenuItem with the action's id calls the toggle without inflating a real menu.
        controller.onOptionsItemSelected(RoboMenuItem(R.id.action_display_mode))
        waitUntil { controller.recycler !is AutofitRecyclerView }

        // The choice is saved in preferences, so a newly shown controller starts in list mode too.
        assertTrue(Injekt.get<AppPreferences>().catalogueAsList().get()!!)
        val again = show(MangaListRequest.latestUpdates())
        waitUntil { again.titles().isNotEmpty() }
        assertFalse(again.recycler is AutofitRecyclerView)
    }

    @Test
    fun failedLoadShowsTheErrorViewWhoseRetryLoads() {
        // Starts a server only to learn a free port, points the app at it and stops it, so the
        // first load fails; for a URL ending in :41234/, substringAfterLast gives 41234/ and trim
        // leaves 41234.
        val port = ApiServer.start(0).run { val p = url().substringAfterLast(':').trim('/').toInt(); useServer(this); stop(); p }

        val controller = show(MangaListRequest.latestUpdates())
        val errorView = controller.view!!.findViewById<View>(R.id.error_view)
        waitUntil { errorView.visibility == View.VISIBLE }

        // A new server on the same port lets the retry succeed; the field holds it so stopServer
        // can stop it.
        server = ApiServer.start(port)
        errorView.findViewById<Button>(R.id.btn_try_again).performClick()
        waitUntil { controller.titles().isNotEmpty() }
        assertEquals(View.GONE, errorView.visibility)
    }

    @Test
    fun tappingAMangaOpensItsScreen() {
        server = ApiServer.start(0).also { useServer(it) }
        val controller = show(MangaListRequest.latestUpdates())
        waitUntil { controller.titles().isNotEmpty() }

        controller.onItemClick(controller.recycler, 0)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MangaActivity::class.java.name, intent.component!!.className)
        val first = (controller.recycler.adapter as FlexibleAdapter<*>).getItem(0) as CatalogueMangaItem
        // The intent carries the first row's id and title under arg_id and arg_title; -1 comes
        // back only if the id extra is missing.
        assertEquals(first.manga_id, intent.getLongExtra("arg_id", -1))
        assertEquals(first.title, intent.getStringExtra("arg_title"))
    }
}
