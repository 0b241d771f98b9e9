/*
 * Stand-in for requery's sqlite-android (io.requery:sqlite-android), which no registry here serves and
 * whose bundled native SQLite does not load on a JVM. It keeps the one class the app uses and opens the
 * database with the platform's SQLite instead, handing each open step to the app's
 * SupportSQLiteOpenHelper.Callback through androidx.sqlite's framework wrapper.
 */
package io.requery.android.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class RequerySQLiteOpenHelperFactory {

    /** Options that adjust a connection's configuration; the platform's SQLite takes none. */
    public interface ConfigurationOptions {
    }

    /** An open helper (the platform's, so that StorIO takes it) that runs a support callback. */
    public static final class CallbackSQLiteOpenHelper extends SQLiteOpenHelper {
        private final SupportSQLiteOpenHelper.Callback callback;

        public CallbackSQLiteOpenHelper(Context context, String name, SupportSQLiteOpenHelper.Callback callback,
                Iterable<ConfigurationOptions> configurationOptions) {
            super(context, name, null, callback.version);
            this.callback = callback;
        }

        private static SupportSQLiteDatabase wrap(SQLiteDatabase db) {
            return new FrameworkSQLiteDatabase(db);
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            callback.onConfigure(wrap(db));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            callback.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onDowngrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            callback.onOpen(wrap(db));
        }
    }
}
