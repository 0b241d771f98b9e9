/*
 * Tests the recommendation form, CreateRecommendController, opened from the list's add action in a
 * Conductor host. Each test instance starts a server and signs in before the host activity is
 * built. fill pushes the form, answers the SearchActivity request of each cover with a made-up
 * result, types the text and saves. Results are checked through the toast, the backstack size and
 * the server's list of all recommendations read through IRecommendation.
 */
package app.recommend.create

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import app.api.ApiClient
import app.publish.logIn
import app.recommend.RecommendsController
import com.bluelinelabs.conductor.RouterTransaction
import com.cyvilix.client.R
import com.cyvilix.client.api.endpoint.IRecommendation
import com.cyvilix.client.ui.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.ControllerHostActivity
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class CreateRecommendControllerTest {

    /**
     * Property initializers run in order, so the server and session exist before the host activity
     * is built.
     */
    private val server = ApiServer.start(0).also { useServer(it); logIn() }
    private val activity = Robolectric.buildActivity(ControllerHostActivity::class.java).setup().get()
    private lateinit var controller: CreateRecommendController

    @After
    fun stopServer() = server.stop()

    private fun recommendations() = Injekt.get<ApiClient>().createService(IRecommendation::class.java)
        .getRecommendations("""{"list_type":"all"}""").toBlocking().single().response!!.data!!

    /** Opens the form from the list's add action, picks both manga through the search screen and saves the text. */
    private fun fill(mangaId: Long, recommendedId: Long, text: String) {
        val list = RecommendsController(0, -1L, -1L)
        activity.router.setRoot(RouterTransaction.with(list))
        list.onOptionsItemSelected(RoboMenuItem(R.id.action_add))
        controller = activity.router.backstack.last().controller as CreateRecommendController
        // Each cover starts SearchActivity for a result with SEARCH_RESULT set; the test answers
        // through onActivityResult and passes the request's own manga_type flag back.
        for ((cover, id) in listOf(R.id.seriesImage to mangaId, R.id.seriesImageRecommended to recommendedId)) {
            controller.view!!.findViewById<android.view.View>(cover).performClick()
            val search = shadowOf(activity).nextStartedActivityForResult
            assertEquals(SearchActivity::class.java.name, search.intent.component!!.className)
            assertTrue(search.intent.getBooleanExtra("SEARCH_RESULT", false))
            controller.onActivityResult(search.requestCode, Activity.RESULT_OK, Intent()
                .putExtra("manga_id", id).putExtra("manga_title", "Manga $id")
                .putExtra("manga_image", server.url() + "images/cover-$id.png")
                .putExtra("manga_type", search.intent.getBooleanExtra("manga_type", false)))
        }
        controller.view!!.findViewById<EditText>(R.id.commentEditText).setText(text)
        controller.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
    }

    @Test
    fun savedRecommendationReachesTheServerAndTheScreenCloses() {
        fill(2, 5, "Both are quiet stories about growing up.")

        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.text_request_success) }
        // Success pops the form, leaving only the list.
        assertEquals(1, activity.router.backstackSize)
        // The new recommendation is expected first in the server's all list.
        val created = recommendations().first()
        assertEquals(listOf(2L, 5L), listOf(created.manga_id, created.recommended_manga_id))
        assertEquals("Both are quiet stories about growing up.", created.recommendation_comments)
    }

    @Test
    fun aShortTextIsRefusedWithoutARequest() {
        // The form refuses this text without a request: the server still holds one recommendation
        // and the form stays on top.
        fill(2, 5, "Too short to say.")

        assertEquals(activity.getString(R.string.prompt_check_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(1, recommendations().size)
        assertEquals(2, activity.router.backstackSize)
    }

    @Test
    fun aServerErrorIsLoggedAndShownAndTheScreenStays() {
        // Recommending manga 1 for itself gets a server error; the form stays, and the error is
        // logged under the Crashlytics tag with a message starting addRecommendition.
        fill(1, 1, "A manga recommended for itself is refused.")

        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.text_request_error) }
        assertEquals(2, activity.router.backstackSize)
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").any { it.msg.startsWith("E/addRecommendition") })
    }
}
