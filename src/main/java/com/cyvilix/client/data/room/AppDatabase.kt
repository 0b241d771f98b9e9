package com.cyvilix.client.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import app.shared.core.data.room.AppDao
import com.cyvilix.client.model.BlockedWordEntity

@Database(entities = [BlockedWordEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    /**
     * AppDatabase_Impl implements this accessor, as Room would generate it.
     */
    abstract fun dao(): AppDao

}
