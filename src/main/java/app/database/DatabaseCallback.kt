/*
 * Defines the manga database schema for SupportSQLiteOpenHelper. onConfigure runs on every open;
 * after it, onCreate builds three tables and their indexes in a new file, or onUpgrade adds the
 * columns introduced since the stored version. The mangas, chapters and history tables link
 * through manga_id and chapter_id, and history rows are removed along with their chapter.
 */
package app.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The 12 matches the last step in onUpgrade (oldVersion < 12). A new column needs a higher number
 * here, a new step in onUpgrade and the column in onCreate.
 */
class DatabaseCallback : SupportSQLiteOpenHelper.Callback(12) {

	override fun onConfigure(db: SupportSQLiteDatabase) {
		// SQLite leaves foreign keys off per connection by default. Without this, the history
		// table's ON DELETE CASCADE would not fire, and deleting chapter 7 would leave its history
		// row behind.
		db.setForeignKeyConstraintsEnabled(true)
	}

	override fun onCreate(db: SupportSQLiteDatabase) {
		// LONG and BOOLEAN are not native SQLite types, so under SQLite's affinity rules they get
		// NUMERIC affinity, while FLOAT gets REAL.
		db.execSQL("""CREATE TABLE mangas(
            source INTEGER NOT NULL,
            url TEXT NOT NULL,
            title TEXT NOT NULL,
            status INTEGER NOT NULL,
            thumbnail_url TEXT,
            favorite INTEGER NOT NULL,
            last_update LONG,
            initialized BOOLEAN NOT NULL,
            viewer INTEGER NOT NULL,
            chapter_flags INTEGER NOT NULL,
            manga_id INTEGER NOT NULL PRIMARY KEY,
            manga_theater TEXT,
            manga_genres TEXT NOT NULL,
            manga_status TEXT NOT NULL,
            manga_rank TEXT,
            manga_updated_at TEXT,
            manga_rating TEXT,
            manga_rating_user_count TEXT,
            manga_published TEXT,
            manga_featured TEXT,
            manga_age_rating TEXT,
            manga_release_date TEXT,
            manga_description TEXT,
            manga_cover_image TEXT,
            manga_genre_ids TEXT,
            manga_theater_id TEXT,
            manga_folder_name TEXT,
            manga_rating_by_user TEXT,
            manga_rated_by_user TEXT,
            manga_favorite_by_user TEXT,
            manga_plan_to_watch_by_user TEXT,
            manga_watched_by_user TEXT,
            manga_watching_by_user TEXT,
            manga_dropped_by_user TEXT,
            manga_allow_comment TEXT,
            kunaiu_manga_id INTEGER
            )""")

		// manga_id here is not declared as a foreign key, so chapter rows are not removed when
		// their manga row is.
		db.execSQL("""CREATE TABLE chapters(
            chapter_id LONG NOT NULL PRIMARY KEY,
            manga_id INTEGER NOT NULL,
            url TEXT NOT NULL,
            name TEXT NOT NULL,
            read BOOLEAN NOT NULL,
            read_time LONG NOT NULL,
            last_page_read INT NOT NULL,
            chapter_number FLOAT NOT NULL,
            source_order INTEGER NOT NULL,
            date_fetch LONG NOT NULL,
            date_upload LONG NOT NULL,
            chapter_folder_name TEXT NOT NULL,
            chapter_watched_history_by_user TEXT NOT NULL,
            downloaded BOOLEAN NOT NULL
            )""")

		// UNIQUE on history_chapter_id allows at most one history row per chapter; a second insert
		// for the same chapter fails with a constraint error.
		db.execSQL("""CREATE TABLE history(
            history_id INTEGER NOT NULL PRIMARY KEY,
            history_chapter_id INTEGER NOT NULL UNIQUE,
            history_last_read LONG,
            history_time_read LONG,
            FOREIGN KEY(history_chapter_id) REFERENCES chapters (chapter_id)
            ON DELETE CASCADE
            )""")

		db.execSQL("CREATE INDEX mangas_url_index ON mangas(url)")
		// These partial indexes, and the unread one below, hold only rows with favorite = 1 or
		// read = 0, so only queries that carry the same condition can use them.
		db.execSQL("CREATE INDEX library_favorite_index ON mangas(favorite) WHERE favorite = 1")
		db.execSQL("CREATE INDEX chapters_manga_id_index ON chapters(manga_id)")
		db.execSQL("CREATE INDEX chapters_unread_by_manga_index ON chapters(manga_id, read) WHERE read = 0")
		db.execSQL("CREATE INDEX history_history_chapter_id_index ON history(history_chapter_id)")
	}

	/**
	 * The steps are cumulative and run in order, so a database at version 8 runs all four. Fresh
	 * installs skip this and get the columns from onCreate.
	 */
	override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
		if (oldVersion < 9) {
			// Columns added here are nullable and have a default, while onCreate declares
			// downloaded and read_time NOT NULL, so upgraded and fresh databases differ in that
			// constraint.
			db.execSQL("ALTER TABLE chapters ADD COLUMN downloaded BOOLEAN DEFAULT FALSE")
		}
		if (oldVersion < 10) {
			db.execSQL("ALTER TABLE chapters ADD COLUMN read_time LONG DEFAULT 0")
		}
		// A database at version 10 skips the two chapters steps above and runs only this step and
		// the next one.
		if (oldVersion < 11) {
			db.execSQL("ALTER TABLE mangas ADD COLUMN manga_allow_comment TEXT DEFAULT Yes")
		}
		if (oldVersion < 12) {
			db.execSQL("ALTER TABLE mangas ADD COLUMN kunaiu_manga_id INTEGER DEFAULT NULL")
		}
	}
}
