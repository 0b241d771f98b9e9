/*
 * Exercises the comment screen against a live local API server. Each test seeds comments through
 * the same API services the app uses, blocking on each call, then opens CommentContainerActivity
 * for a manga or chapter id and waits on the shown CommentController's adapter. It then drives
 * rows, popup menus and MaterialDialogs, and checks both the adapter and what the server now
 * holds. logIn and asAnotherReader swap the saved web token, so the order of seeding decides which
 * reader owns each comment or vote. App.blockedWords is shared across tests and is cleared in
 * @After along with stopping the server.
 */
package com.cyvilix.client.ui.comment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.comment.reply.ReplyController
import app.prefs.AppPreferences
import app.publish.logIn
import com.cyvilix.client.api.endpoint.UserEndpoint
import com.cyvilix.client.model.oauth.WebToken
import app.ui.comment.CommentController
import app.ui.comment.CommentItem
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.cyvilix.client.App
import com.cyvilix.client.R
import com.cyvilix.client.api.endpoint.ISocialChapter
import com.cyvilix.client.api.endpoint.ISocialManga
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class CommentContainerActivityTest {

    /**
     * A var because the failed-load test stops this server and starts a new one on the same port.
     */
    private var server = ApiServer.start(0).also { useServer(it) }

    /**
     * A getter, so each use asks Injekt for the current ApiClient, which useServer has pointed at
     * this server.
     */
    private val manga get() = Injekt.get<ApiClient>().createService(ISocialManga::class.java)

    private val chapter get() = Injekt.get<ApiClient>().createService(ISocialChapter::class.java)

    @After
    fun stop() {
        server.stop()
        App.blockedWords.clear()
    }

    private fun open(id: Long, fromManga: Boolean): CommentContainerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommentContainerActivity::class.java)
            .putExtra("id", id).putExtra("from_manga", fromManga)
        // setup() takes the activity through create, start and resume, so its router and first
        // controller exist on return.
        return Robolectric.buildActivity(CommentContainerActivity::class.java, intent).setup().get()
    }

    /**
     * The top of the router's back stack; opening replies pushes a new controller, so callers read
     * this again after navigating.
     */
    private val CommentContainerActivity.shown get() = router.backstack.last().controller as CommentController

    /**
     * Only CommentItem entries are kept, so any other adapter items do not shift the list of
     * texts.
     */
    private fun CommentController.texts() = adapter!!.currentItems.filterIsInstance<CommentItem>().map { it.comment_text }

    private fun CommentController.row(position: Int): View {
        val recycler = view!!.findViewById<RecyclerView>(R.id.recycler)
        recycler.measure(0, 0)
        // The recycler has no real layout pass here, so it is measured and laid out at 480×1600 to
        // bind rows; a row outside that area has no holder, and the !! then fails.
        recycler.layout(0, 0, 480, 1600)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads manga 1's first 30 comments straight from the server; the default latest_first order
     * puts the newest at index 0.
     */
    private fun serverTexts(order: String = "latest_first") =
        manga.getMangaComments("""{"manga_id":1,"_offset":0,"_limit":30,"_order_by":"$order"}""")
            .toBlocking().single().response!!.data!!

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * Opens the row's overflow popup, then calls the popup's listener directly with the menu entry
     * at index item.
     */
    private fun clickMenuItem(controller: CommentController, position: Int, item: Int) {
        controller.row(position).findViewById<View>(R.id.comment_menu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(item))
    }

    /** Signs a second reader up and posts as them, then signs the seeded reader back in. */
    private fun asAnotherReader(post: () -> Unit) {
        // Password and confirmation match; the response holds the new reader's tokens.
        val auth = Injekt.get<ApiClient>().createService(UserEndpoint::class.java)
            .createUser("other@example.test", "other-pass", "other-pass", "Other Reader", "device").toBlocking().single().response!!
        Injekt.get<AppPreferences>().saveWebToken(WebToken(auth.access_token, auth.expires_in, auth.token_type, auth.scope, auth.refresh_token)
            .apply { calculateExpires(System.currentTimeMillis()) })
        post()
        // Signing the seeded reader back in makes later API calls and the opened screen act as
        // that reader.
        logIn()
    }

    @Test
    fun listsTheMangasCommentsAndLeavesBlockedWordsOut() {
        logIn()
        manga.addMangaComment(1, "first words", "No").toBlocking().single()
        manga.addMangaComment(1, "this has spam in it", "No").toBlocking().single()
        // The word is blocked only after both posts, so the server holds both comments and only
        // the client leaves one out.
        App.blockedWords.add("spam")

        val controller = open(1, true).shown
        waitUntil { controller.adapter?.currentItems?.isNotEmpty() == true }

        assertEquals(listOf("first words"), controller.texts())
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        logIn()
        // 31 comments is one more than the limit of 30 used for a page, so the first page holds 30
        // and one arrives only with the next page.
        repeat(31) { manga.addMangaComment(1, "comment $it", "No").toBlocking().single() }
        val controller = open(1, true).shown
        waitUntil { controller.texts().size == 30 }

        // Lays the recycler out first so scrolling has bound rows to move through and reaches the
        // last position, which asks for the next page.
        controller.row(0)
        controller.view!!.findViewById<RecyclerView>(R.id.recycler).apply { scrollToPosition(adapter!!.itemCount - 1) }
        waitUntil { controller.texts().size == 31 }
        // Compared as sets: what matters is that all 31 arrived, not their order across the two
        // pages.
        assertEquals((0..30).map { "comment $it" }.toSet(), controller.texts().toSet())
    }

    @Test
    fun anEmptyListShowsTheEmptyTextAndASignedOutPostGivesTheToast() {
        val controller = open(1, true).shown
        waitUntil { controller.binding.emptyText.visibility == View.VISIBLE }

        // With no one signed in, the post box answers with the toast instead of opening the input
        // dialog.
        controller.binding.simplebox.performClick()

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_login_required), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSignedInPostOnAChapterReachesTheServerAndShowsAtTheTop() {
        logIn()
        chapter.createChapterComment(101, "older", "No").toBlocking().single()
        val controller = open(101, false).shown
        waitUntil { controller.texts() == listOf("older") }

        controller.binding.simplebox.performClick()
        latestDialog().findViewById<EditText>(R.id.comment_input).setText("a new one")
        // Leaving with text asks first, and writing on brings the text back.
        latestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        // Each latestDialog() call reads the newest dialog: after cancel it is the confirmation,
        // and after NEGATIVE it is the reopened input whose POSITIVE posts.
        latestDialog().getActionButton(WhichButton.NEGATIVE).performClick()
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()

        // The new comment comes first because the list is newest first.
        waitUntil { controller.texts() == listOf("a new one", "older") }
        val onServer = chapter.getChapterComments("""{"chapter_id":101,"_offset":0,"_limit":30,"_order_by":"latest_first"}""")
            .toBlocking().single().response!!.data!!
        assertEquals("a new one", onServer[0].comment_text)
    }

    @Test
    fun sortingByEarliestSavesTheOrderAndReloads() {
        logIn()
        listOf("one", "two", "three").forEach { manga.addMangaComment(1, it, "No").toBlocking().single() }
        val controller = open(1, true).shown
        waitUntil { controller.texts() == listOf("three", "two", "one") }

        controller.onOptionsItemSelected(RoboMenuItem(R.id.action_filter))
        // Index 1 of the sort choices is the earliest-first order, which is also the value checked
        // in preferences below.
        latestDialog().checkItem(1)
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()

        waitUntil { controller.texts() == listOf("one", "two", "three") }
        // The app's default shared preferences file is named after the package plus
        // "_preferences"; mode 0 is private.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences(
            RuntimeEnvironment.getApplication().packageName + "_preferences", 0).getInt("comment_order", 0))
    }

    @Test
    fun likeThenDislikeChangeTheCountsOnTheRowAndTheServer() {
        logIn()
        manga.addMangaComment(1, "vote on me", "No").toBlocking().single()
        // Another reader's dislike stays whatever this reader votes.
        asAnotherReader { manga.addMangaCommentDislike(serverTexts()[0].comment_id).toBlocking().single() }
        val controller = open(1, true).shown
        waitUntil { controller.texts().isNotEmpty() }

        // The row writes its counts at the tap; the server's answer puts a new item in the adapter, so each
        // wait is also for that item, and the dislike is tapped only once the like's answer is in.
        val tapped = controller.adapter!!.getItem(0)
        controller.row(0).findViewById<View>(R.id.commentLikes).performClick()
        waitUntil { controller.adapter!!.getItem(0) !== tapped && serverTexts()[0].likes_count == 1 && controller.row(0).findViewById<TextView>(R.id.comment_like_count).text.toString() == "1" }
        // After the like: 1 like and still 1 dislike, the other reader's.
        assertEquals("1", controller.row(0).findViewById<android.widget.TextView>(R.id.comment_dislike_count).text)
        val liked = controller.adapter!!.getItem(0)
        controller.row(0).findViewById<View>(R.id.commentDislikes).performClick()

        waitUntil { controller.adapter!!.getItem(0) !== liked && serverTexts()[0].dislikes_count == 2 && controller.row(0).findViewById<TextView>(R.id.comment_dislike_count).text.toString() == "2" }
        // This reader's dislike replaces their like: likes drop from 1 to 0, while dislikes go
        // from 1 to 2 counting the other reader's.
        assertEquals(0, serverTexts()[0].likes_count)
        assertEquals("0", controller.row(0).findViewById<android.widget.TextView>(R.id.comment_like_count).text)
        assertEquals("2", controller.row(0).findViewById<android.widget.TextView>(R.id.comment_dislike_count).text)
    }

    @Test
    fun theRowMenuEditsAndDeletesOnesOwnComment() {
        logIn()
        manga.addMangaComment(1, "typo hree", "No").toBlocking().single()
        val controller = open(1, true).shown
        waitUntil { controller.texts().isNotEmpty() }

        controller.row(0).findViewById<View>(R.id.comment_menu).performClick()
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener
            .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().menu.getItem(0))
        latestDialog().findViewById<EditText>(R.id.comment_input).setText("typo here")
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        // The server is checked before the adapter so the edit is known to have been sent, not
        // just shown.
        waitUntil { serverTexts().map { it.comment_text } == listOf("typo here") }
        waitUntil { controller.texts() == listOf("typo here") }

        controller.row(0).findViewById<View>(R.id.comment_menu).performClick()
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener
            .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().menu.getItem(1))
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()

        waitUntil { serverTexts().isEmpty() }
        waitUntil { controller.texts().isEmpty() }
    }

    @Test
    fun anothersCommentIsReportedAndASpoilerShowsOnTap() {
        logIn()
        asAnotherReader { manga.addMangaComment(1, "the end twist", "Yes").toBlocking().single() }
        val controller = open(1, true).shown
        waitUntil { controller.texts().isNotEmpty() }
        val content = controller.row(0).findViewById<android.widget.TextView>(R.id.comment_content)
        // A comment posted with spoiler "Yes" first shows the placeholder text, not its content.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_contains_spoilers), content.text.toString())

        controller.row(0).performClick()
        assertEquals("the end twist", content.text.toString())

        // On another reader's comment, menu entry 0 is report, confirmed by POSITIVE.
        clickMenuItem(controller, 0, 0)
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        // user_has_flaged is read as the seeded reader, who made the report.
        waitUntil { serverTexts()[0].user_has_flaged == "Yes" }
    }

    @Test
    fun theRepliesIconOpensTheRepliesWherePostingAndMentionWorkAndBackLeavesThem() {
        logIn()
        // The returned comment gives the comment_id that the reply is posted under.
        val parent = manga.addMangaComment(1, "parent", "No").toBlocking().single().response!!.data!!
        asAnotherReader { manga.addMangaCommentReply(parent.comment_id, "a reply", "No").toBlocking().single() }
        val activity = open(1, true)
        val controller = activity.shown
        waitUntil { controller.texts().isNotEmpty() }

        controller.row(0).findViewById<View>(R.id.commentReplies).performClick()
        // The tap pushed a new controller, so the top is read again.
        val replies = activity.shown
        // The type check makes sure the wait ends on the replies screen, not the comment list
        // still on top.
        waitUntil { replies is ReplyController && replies.adapter?.currentItems?.isNotEmpty() == true }
        assertEquals(listOf("a reply"), replies.texts())

        clickMenuItem(replies, 0, 0)
        // On another reader's reply, entry 0 starts the input with "@", their display name and a
        // trailing space.
        assertEquals("@Other Reader ", latestDialog().findViewById<EditText>(R.id.comment_input).text.toString())
        latestDialog().findViewById<EditText>(R.id.comment_input).setText("thanks")
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        // The new reply is added after the existing one, not before it.
        waitUntil { replies.texts() == listOf("a reply", "thanks") }

        activity.onBackPressed()
        // Back pops the replies, leaving only the comment list.
        assertEquals(1, activity.router.backstackSize)
    }

    @Test
    fun aFailedLoadShowsTheErrorViewAndRetryLoadsAgain() {
        val port = server.url().substringAfterLast(':').trimEnd('/').toInt()
        // Stopping the server before opening makes the first load fail.
        server.stop()
        val controller = open(1, true).shown
        waitUntil { controller.binding.errorView.visibility == View.VISIBLE }

        // The same port, so the app's client, still using the old URL, reaches the new server.
        server = ApiServer.start(port)
        // Signs in again against the restarted server before seeding it.
        logIn()
        manga.addMangaComment(1, "back again", "No").toBlocking().single()
        controller.binding.errorView.findViewById<View>(R.id.btn_try_again).performClick()

        waitUntil { controller.texts() == listOf("back again") }
    }

    @Test
    fun aLikeShowsTheCountsTheServerGivesBack() {
        logIn()
        manga.addMangaComment(1, "vote on me", "No").toBlocking().single()
        val controller = open(1, true).shown
        waitUntil { controller.texts().isNotEmpty() }
        // Another reader likes it after the list was loaded.
        asAnotherReader { manga.addMangaCommentLike(serverTexts()[0].comment_id).toBlocking().single() }

        controller.row(0).findViewById<View>(R.id.commentLikes).performClick()
        // The screen showed 0 likes; "2" can only come from the server's answer counting the other
        // reader's like, since this tap alone would make 1.
        waitUntil { controller.row(0).findViewById<TextView>(R.id.comment_like_count).text.toString() == "2" }
    }

    @Test
    fun aDislikeShowsTheCountsTheServerGivesBack() {
        logIn()
        manga.addMangaComment(1, "vote on me", "No").toBlocking().single()
        val controller = open(1, true).shown
        waitUntil { controller.texts().isNotEmpty() }
        // Another reader dislikes it after the list was loaded.
        asAnotherReader { manga.addMangaCommentDislike(serverTexts()[0].comment_id).toBlocking().single() }

        controller.row(0).findViewById<View>(R.id.commentDislikes).performClick()
        // As with likes, "2" includes the dislike made after loading, so it can only come from the
        // server's counts.
        waitUntil { controller.row(0).findViewById<TextView>(R.id.comment_dislike_count).text.toString() == "2" }
    }

    @Test
    fun anEditTheServerRefusesIsSentAgainAsAnEdit() {
        logIn()
        manga.addMangaComment(1, "typo hree", "No").toBlocking().single()
        val controller = open(1, true).shown
        waitUntil { controller.texts().isNotEmpty() }

        clickMenuItem(controller, 0, 0)
        val first = latestDialog()
        // Longer than the server takes: it is refused and the dialog comes back with the text.
        first.findViewById<EditText>(R.id.comment_input).setText("typo here ".repeat(201))
        first.getActionButton(WhichButton.POSITIVE).performClick()
        // Waits for a dialog other than the first one to be showing, which is the input offered
        // again after the refusal.
        waitUntil { ShadowDialog.getLatestDialog() !== first && ShadowDialog.getLatestDialog()?.isShowing == true }
        latestDialog().findViewById<EditText>(R.id.comment_input).setText("typo here")
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()

        // A single comment holding the corrected text shows the resend replaced the text rather
        // than posting a new comment.
        waitUntil { serverTexts().map { it.comment_text } == listOf("typo here") }
    }

    @Test
    fun aRowThatShowedACollapsedCommentShowsTheNextCommentWhole() {
        logIn()
        val sixLines = "one\ntwo\nthree\nfour\nfive\nsix"
        // Posted first, so with newest first the 15 six-line comments end up at positions 15 to
        // 29.
        repeat(15) { manga.addMangaComment(1, sixLines, "No").toBlocking().single() }
        repeat(15) { manga.addMangaComment(1, "$sixLines\nseven\neight", "No").toBlocking().single() }
        val controller = open(1, true).shown
        waitUntil { controller.texts().size == 30 }

        // Scrolling down the list binds the rows of the long comments above to the short ones below.
        val recycler = controller.view!!.findViewById<RecyclerView>(R.id.recycler)
        // Stepping one position at a time moves rows bound to long comments onto short ones as
        // they scroll in.
        for (position in 0 until 30) {
            recycler.scrollToPosition(position)
            // Exact specs of 480×800 bind only about a screen of rows, so holders are reused as
            // the list scrolls.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 480, 800)
            for (i in 0 until recycler.childCount) {
                val row = recycler.getChildAt(i)
                // as? skips any item that is not a comment, whose text is then null and never
                // matches.
                val item = controller.adapter!!.getItem(recycler.getChildViewHolder(row).adapterPosition) as? CommentItem
                // maxLines above 5 is required for the six-line comments, so none of their lines
                // are cut off.
                if (item?.comment_text == sixLines) assertTrue(row.findViewById<TextView>(R.id.comment_content).maxLines > 5)
            }
        }
    }
}
