package app.catalogue.ui

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import com.bluelinelabs.conductor.RouterTransaction
import com.cyvilix.client.R
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.widget.AutofitRecyclerView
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

    private val CatalogueController.recycler: RecyclerView
        get() = view!!.findViewById(R.id.recycler)

    private fun CatalogueController.titles() =
        (recycler.adapter as FlexibleAdapter<*>).currentItems.filterIsInstance<CatalogueMangaItem>().map { it.title }

    @Test
    fun showsTheLatestUpdatesAndLoadsTheNextPageOnScroll() {
        server = ApiServer.start(0, seedWithManga(35)).also { useServer(it) }

        val controller = show(MangaListRequest.latestUpdates())

        waitUntil { controller.titles().size == 30 }
        assertEquals("اخر التحديثات", activity.supportActionBar!!.title)
        assertTrue(controller.recycler is AutofitRecyclerView)
        controller.recycler.scrollToPosition(controller.recycler.adapter!!.itemCount - 1)
        waitUntil { controller.titles().size == 35 }
        assertEquals(35, controller.titles().toSet().size)
    }

    @Test
    fun displayModeToggleSwitchesToAListAndKeepsIt() {
        server = ApiServer.start(0).also { useServer(it) }
        val controller = show(MangaListRequest.latestUpdates())
        waitUntil { controller.titles().isNotEmpty() }

        controller.onOptionsItemSelected(RoboMenuItem(R.id.action_display_mode))
        waitUntil { controller.recycler !is AutofitRecyclerView }

        assertTrue(Injekt.get<AppPreferences>().catalogueAsList().get()!!)
        val again = show(MangaListRequest.latestUpdates())
        waitUntil { again.titles().isNotEmpty() }
        assertFalse(again.recycler is AutofitRecyclerView)
    }

    @Test
    fun failedLoadShowsTheErrorViewWhoseRetryLoads() {
        val port = ApiServer.start(0).run { val p = url().substringAfterLast(':').trim('/').toInt(); useServer(this); stop(); p }

        val controller = show(MangaListRequest.latestUpdates())
        val errorView = controller.view!!.findViewById<View>(R.id.error_view)
        waitUntil { errorView.visibility == View.VISIBLE }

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
        assertEquals(first.manga_id, intent.getLongExtra("arg_id", -1))
        assertEquals(first.title, intent.getStringExtra("arg_title"))
    }
}
