/*
 * Exercises the search screen against a local API server whose default data holds six manga. It
 * covers the text query and clearing it, the filter and sort dialogs, paging while scrolling, the
 * grid's column subscription ending with the screen, and the two outcomes of tapping a result. The
 * open helper starts one server per test and builds the activity. results reads the manga items
 * the adapter holds, and every check waits on it with waitUntil because loads are asynchronous.
 */
package com.cyvilix.client.ui.search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import app.catalogue.ui.CatalogueMangaItem
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.checkItem
import com.cyvilix.client.R
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.widget.AutofitRecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import testing.seedWithManga
import testing.useServer
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    private var server: ApiServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * A second call within one test reuses the running server. A seed above zero serves a
     * generated data folder of that many manga instead of the default one.
     */
    private fun open(intent: Intent = Intent(), seed: Int = 0): SearchActivity {
        if (server == null) {
            server = (if (seed > 0) ApiServer.start(0, seedWithManga(seed)) else ApiServer.start(0)).also { useServer(it) }
        }
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    /**
     * Keeps only the manga items from the adapter and skips any other kind of item.
     */
    private fun SearchActivity.results() = adapter!!.currentItems.filterIsInstance<CatalogueMangaItem>()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    @Test
    fun queryFindsWhatTheServerHoldsAndClearEmptiesTheField() {
        val activity = open()
        waitUntil { activity.results().size == 6 }

        activity.binding.searchEditText.setText("lantern")
        // The search runs on the keyboard's search action, not on each text change.
        activity.binding.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        waitUntil { activity.results().map { it.title } == listOf("Iron Lantern") }
        // RoboMenuItem stands in for a tapped toolbar item with that id.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_clear))
        assertEquals("", activity.binding.searchEditText.text.toString())
    }

    @Test
    fun statusAndGenreFilterNarrowTheResults() {
        val activity = open()
        waitUntil { activity.results().size == 6 }

        activity.showFilterDialog()
        val filter = latestDialog().getCustomView()
        filter.findViewById<ChipGroup>(R.id.flex_filter_status).check(R.id.chip_completed)
        val genres = filter.findViewById<ChipGroup>(R.id.flex_filter_genres)
        (0 until genres.childCount).map { genres.getChildAt(it) as Chip }.first { it.text == "أكشن" }.isChecked = true
        // The filters apply only when the dialog's positive button is pressed. Afterwards, only
        // one manga matches both the completed status and that genre.
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()

        waitUntil { activity.results().map { it.title } == listOf("Paper Tigers Club") }
    }

    @Test
    fun sortDialogSavesTheOrderAndReloads() {
        val activity = open()
        waitUntil { activity.results().size == 6 }
        // With no saved order, results come newest id first, 6 down to 1.
        assertEquals((6L downTo 1L).toList(), activity.results().map { it.manga_id })

        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_sort))
        // Choosing the second option in the sort dialog saves index 1 under PUBLISH_ORDER_KEY and
        // reloads with ids ascending.
        latestDialog().checkItem(1)
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()

        waitUntil { activity.results().map { it.manga_id } == (1L..6L).toList() }
        assertEquals(1, activity.preferences.prefs.getInt(SearchActivity.PUBLISH_ORDER_KEY, 0))
    }

    @Test
    fun scrollingLoadsTheNextPage() {
        // A seed of 35 copies the first manga up to id 35. The first page then shows 30 of them,
        // and the last 5 come only with the next page.
        val activity = open(seed = 35)
        waitUntil { activity.results().size == 30 }

        val list = activity.binding.catalogueView.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        // Scrolling to the last adapter position is what asks for the next page.
        list.scrollToPosition(activity.adapter!!.itemCount - 1)

        waitUntil { activity.results().size == 35 }
    }

    @Test
    fun aClosedScreensGridNoLongerFollowsTheColumnSetting() {
        server = ApiServer.start(0).also { useServer(it) }
        // Built directly rather than through open, so the controller is kept and can destroy the
        // screen.
        val screen = Robolectric.buildActivity(SearchActivity::class.java).setup()
        val activity = screen.get()
        waitUntil { activity.results().size == 6 }
        val grid = activity.binding.catalogueView.getChildAt(0) as AutofitRecyclerView
        val columns = grid.spanCount

        screen.pause().stop().destroy()
        // Both orientation keys are changed by 3, so the span count would differ whichever
        // orientation is in use if the grid still listened.
        activity.preferences.rxPrefs.getInteger("pref_library_columns_portrait_key", 0).set(columns + 3)
        activity.preferences.rxPrefs.getInteger("pref_library_columns_landscape_key", 0).set(columns + 3)
        // Idling the looper delivers any pending preference updates before the span count is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(columns, grid.spanCount)
    }

    @Test
    fun resultTapOpensTheMangaOrReturnsItWhenAskedForAResult() {
        val browsing = open()
        waitUntil { browsing.results().isNotEmpty() }
        browsing.onItemClick(browsing.binding.root, 0)
        val opened = shadowOf(browsing).nextStartedActivity
        assertEquals(MangaActivity::class.java.name, opened.component!!.className)
        // The manga screen receives the tapped result's id under "arg_id".
        assertEquals(browsing.results()[0].manga_id, opened.getLongExtra("arg_id", -1))

        // With SEARCH_RESULT set, a tap returns the manga to the caller instead of opening it.
        // This open reuses the server started by the first.
        val picking = open(Intent().putExtra(SearchActivity.SEARCH_RESULT, true))
        waitUntil { picking.results().isNotEmpty() }
        picking.onItemClick(picking.binding.root, 0)
        val picked = picking.results()[0]
        assertEquals(Activity.RESULT_OK, shadowOf(picking).resultCode)
        val result = shadowOf(picking).resultIntent
        assertEquals(picked.manga_id, result.getLongExtra("manga_id", -1))
        assertEquals(picked.title, result.getStringExtra("manga_title"))
        assertTrue(picking.isFinishing)
    }
}
