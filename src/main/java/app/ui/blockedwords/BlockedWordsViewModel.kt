package app.ui.blockedwords

import androidx.lifecycle.ViewModel
import com.cyvilix.client.data.room.AppDatabase
import com.cyvilix.client.model.BlockedWordEntity

class BlockedWordsViewModel : ViewModel() {

    /**
     * Resolved once per view model, so a bad lookup result fails the cast at construction.
     */
    val dao = (k0.a.a.a.a.a(AppDatabaseToken().type) as AppDatabase).dao
    val blockedWords = mutableListOf<BlockedWordEntity>()
}
