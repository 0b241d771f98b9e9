/*
 * Room DAO for the blocked_words table: read all rows, insert a batch, delete one, or empty the
 * table. Every call suspends.
 */
package app.shared.core.data.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.cyvilix.client.model.BlockedWordEntity

@Dao
interface AppDao {
    @Query("SELECT * FROM blocked_words")
    suspend fun getAll(): List<BlockedWordEntity>

    @Insert
    suspend fun insert(words: List<BlockedWordEntity>): List<Long>

    @Delete
    suspend fun delete(word: BlockedWordEntity): Int

    @Query("DELETE FROM blocked_words")
    suspend fun clear()
}
