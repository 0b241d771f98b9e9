package app.ui.blockedwords

import timber.log.Timber

class ClearBlockedWords(private val viewModel: BlockedWordsViewModel) {
    suspend fun clear() {
        try {
            // Exceptions from clear are handed to Timber, not rethrown.
            viewModel.dao.clear()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
