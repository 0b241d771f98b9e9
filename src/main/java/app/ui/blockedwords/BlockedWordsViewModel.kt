package app.ui.blockedwords

import androidx.lifecycle.ViewModel
import com.cyvilix.client.data.room.AppDatabase
import com.cyvilix.client.model.BlockedWordEntity
import uy.kohesive.injekt.Injekt

class BlockedWordsViewModel : ViewModel() {

    /**
     * Resolved once per view model, so a bad lookup result fails at construction.
     */
    val dao = Injekt.getInstance<AppDatabase>(AppDatabaseToken().type).dao()
    val blockedWords = mutableListOf<BlockedWordEntity>()
}
