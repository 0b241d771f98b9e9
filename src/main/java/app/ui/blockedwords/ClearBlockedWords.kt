package app.ui.blockedwords

class ClearBlockedWords(private val viewModel: BlockedWordsViewModel) {
    suspend fun clear() {
        try {
            // Exceptions from clear are handed to j0.a.a.a, not rethrown.
            viewModel.dao.clear()
        } catch (e: Exception) {
            j0.a.a.a(e)
        }
    }
}
