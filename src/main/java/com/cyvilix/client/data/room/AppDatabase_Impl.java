/*
 * Room database holding one table of blocked words. The open helper creates or drops that table
 * and, on each open, stores the database and starts invalidation tracking on it. clearAllTables
 * empties the table inside a transaction, and dao() hands out one lazily built DAO over this
 * database.
 */
package com.cyvilix.client.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.db.blocked.BlockedWordDaoImpl;
import app.shared.core.data.room.AppDao;

/**
 * The implementation Room's compiler makes for AppDatabase, written out; Room.databaseBuilder looks it
 * up by this name.
 */
public final class AppDatabase_Impl extends AppDatabase {

    private volatile AppDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1; the last argument is the identity hash that RoomOpenHelper records in
        // the database and compares on later opens.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_words` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `blocked_words`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Tracking must be set up on the open database before observers of blocked_words
                // can be told of changes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "blocked_words_1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "blocked_words");
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless main-thread queries were allowed when the
        // database was built.
        assertNotMainThread();
        try {
            beginTransaction();
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `blocked_words`");
            setTransactionSuccessful();
        } finally {
            // Runs even if the delete throws; without setTransactionSuccessful the transaction
            // then rolls back.
            endTransaction();
        }
    }

    @Override
    public AppDao dao() {
        // Double-checked locking on the volatile field: only the first caller builds the DAO, and
        // all later calls get that same instance.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new BlockedWordDaoImpl(this);
                }
            }
        }
        return dao;
    }
}
