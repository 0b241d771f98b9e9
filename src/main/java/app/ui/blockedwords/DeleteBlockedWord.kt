package app.ui.blockedwords

import com.cyvilix.client.model.BlockedWordEntity
import timber.log.Timber

class DeleteBlockedWord(private val viewModel: BlockedWordsViewModel, private val word: BlockedWordEntity) {
    suspend fun delete() {
        try {
            // Exceptions from delete are handed to Timber, not rethrown.
            viewModel.dao.delete(word)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
