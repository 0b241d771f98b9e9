/*
 * Stores the entered words as blocked-word entities, then dismisses the dialog.
 */
package app.ui.blockedwords

import com.afollestad.materialdialogs.MaterialDialog
import com.cyvilix.client.model.BlockedWordEntity
import com.cyvilix.client.ui.setting.WordsBlockingActivity

class InsertBlockedWords(private val owner: WordsDialogOwner, private val words: List<String>, private val dialog: MaterialDialog) {
    suspend fun insert() {
        // Blank or whitespace-only entries are skipped, so ["spam", " "] inserts one row.
        WordsBlockingActivity.viewModelOf(owner.activity).dao.insert(words.mapNotNull { if (it.isBlank()) null else BlockedWordEntity(it) })
        // Reached only after insert returns, so an insert exception leaves the dialog open.
        dialog.dismiss()
    }
}
