/*
 * Writes a version 8 manga.db by hand with raw SQL, using only the old tables and one manga and
 * one chapter row, then constructs MangaDatabase on the same file so its open helper upgrades it.
 * The assertions check that the old rows survive the upgrade and that the columns the upgrade adds
 * get the expected values.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MangaDatabaseTest {

    @Test
    fun upgradesAVersion8DatabaseKeepingItsRows() {
        val context = RuntimeEnvironment.getApplication()
        // openOrCreateDatabase does not create missing folders, so the databases directory is made
        // first.
        val file = context.getDatabasePath("manga.db").apply { parentFile!!.mkdirs() }
        // use closes this handle before MangaDatabase opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("""CREATE TABLE mangas(source INTEGER NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL,
                status INTEGER NOT NULL, thumbnail_url TEXT, favorite INTEGER NOT NULL, last_update LONG,
                initialized BOOLEAN NOT NULL, viewer INTEGER NOT NULL, chapter_flags INTEGER NOT NULL,
                manga_id INTEGER NOT NULL PRIMARY KEY, manga_theater TEXT, manga_genres TEXT NOT NULL,
                manga_status TEXT NOT NULL, manga_rank TEXT, manga_updated_at TEXT, manga_rating TEXT,
                manga_rating_user_count TEXT, manga_published TEXT, manga_featured TEXT, manga_age_rating TEXT,
                manga_release_date TEXT, manga_description TEXT, manga_cover_image TEXT, manga_genre_ids TEXT,
                manga_theater_id TEXT, manga_folder_name TEXT, manga_rating_by_user TEXT, manga_rated_by_user TEXT,
                manga_favorite_by_user TEXT, manga_plan_to_watch_by_user TEXT, manga_watched_by_user TEXT,
                manga_watching_by_user TEXT, manga_dropped_by_user TEXT)""")
            // This chapters table has no downloaded, read_time or pages_left style columns, so any
            // such field read after opening has to come from the upgrade.
            db.execSQL("""CREATE TABLE chapters(chapter_id LONG NOT NULL PRIMARY KEY, manga_id INTEGER NOT NULL,
                url TEXT NOT NULL, name TEXT NOT NULL, read BOOLEAN NOT NULL, last_page_read INT NOT NULL,
                chapter_number FLOAT NOT NULL, source_order INTEGER NOT NULL, date_fetch LONG NOT NULL,
                date_upload LONG NOT NULL, chapter_folder_name TEXT NOT NULL,
                chapter_watched_history_by_user TEXT NOT NULL)""")
            db.execSQL("""INSERT INTO mangas VALUES(0, 'manga/7', 'Seven', 1, NULL, 0, 0, 1, 0, 0, 7, NULL, 'Action',
                'Ongoing', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'seven', NULL, NULL,
                NULL, NULL, NULL, NULL, NULL)""")
            // The old row stores 3 in last_page_read.
            db.execSQL("INSERT INTO chapters VALUES(70, 7, 'c/70', 'One', 0, 3, 1.0, 0, 0, 0, 'one', 'No')")
            // Setting the version to 8 makes the open helper treat the file as an older database
            // and run its upgrade path.
            db.version = 8
        }

        val database = MangaDatabase(context)

        val manga = database.getManga(7).executeAsBlocking()!!
        assertEquals("Seven", manga.title)
        // The old mangas table has no allow_comment column, so "Yes" has to come from the upgrade.
        assertEquals("Yes", manga.allow_comment)
        val chapter = database.getChapter(70).executeAsBlocking()!!
        assertFalse(chapter.isDownloaded)
        // The stored 3 ends up as pagesLeft 3 with lastPageRead reset to 0, and the chapter is not
        // marked downloaded.
        assertEquals(0L, chapter.lastPageRead)
        assertEquals(3, chapter.pagesLeft)
    }
}
