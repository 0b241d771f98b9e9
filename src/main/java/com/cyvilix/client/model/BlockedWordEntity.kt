package com.cyvilix.client.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A word that hides the comments containing it; stored in the Room database "mg_ku".
 */
@Entity(tableName = "blocked_words")
data class BlockedWordEntity(val word: String) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
