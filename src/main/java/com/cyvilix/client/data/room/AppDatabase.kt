package com.cyvilix.client.data.room

import androidx.room.RoomDatabase
import app.shared.core.data.room.AppDao

abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of this abstract accessor.
     */
    abstract fun dao(): AppDao

}
