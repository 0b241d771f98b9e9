/*
 * Tests the blocked-words settings screen through its UI. Words are added from a multi-line input
 * dialog, one is deleted from its row, and the rest are cleared. After each step the test checks
 * both App.blockedWords and the rows shown. Each change is awaited with waitUntil before the list
 * is read.
 */
package com.cyvilix.client.ui.setting

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.cyvilix.client.App
import com.cyvilix.client.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class WordsBlockingActivityTest {

    /**
     * A field initializer, so JUnit builds a new activity for each test instance.
     */
    private val activity = Robolectric.buildActivity(WordsBlockingActivity::class.java).setup().get()
    private val list get() = activity.findViewById<RecyclerView>(R.id.words_list)

    /**
     * Idles first so pending list updates are bound. Then it reads the word from each attached
     * child, which covers only rows that are laid out.
     */
    private fun shown(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.word).text.toString() }
    }

    @Test
    fun wordsAreAddedDeletedAndClearedAndTheCommentFilterFollows() {
        activity.findViewById<android.view.View>(R.id.add_words).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // One word per line. The whitespace-only line and the empty tail after the final newline
        // are dropped, which leaves exactly "spoiler" and "rude".
        dialog.getInputField().setText("spoiler\n  \nrude\n")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil { App.blockedWords.size == 2 }
        assertEquals(listOf("spoiler", "rude"), App.blockedWords)
        assertEquals(listOf("spoiler", "rude"), shown())
        assertEquals(false, dialog.isShowing)

        // The first row holds "spoiler", so deleting it leaves only "rude".
        list.getChildAt(0).findViewById<android.view.View>(R.id.delete_word).performClick()
        waitUntil { App.blockedWords == listOf("rude") }
        assertEquals(listOf("rude"), shown())

        activity.findViewById<android.view.View>(R.id.clear_words).performClick()
        waitUntil { App.blockedWords.isEmpty() }
        assertEquals(emptyList<String>(), shown())
    }
}
