/*
 * Starts the application Robolectric builds from the manifest and checks its setup. Every service
 * callers fetch from Injekt must resolve, PageSource must be a single shared instance, and
 * manga.db must be created with its tables. The second test checks that blocked words stored in
 * the Room database are loaded into App.blockedWords when onCreate runs.
 */
package com.cyvilix.client

import android.database.sqlite.SQLiteDatabase
import app.api.ApiClient
import app.cache.ImageCache
import app.config.AppConfig
import app.database.MangaDatabase
import app.manga.core.data.chapter.ChapterStore
import app.manga.core.network.NetworkClient
import app.manga.source.PageSource
import app.prefs.AppPreferences
import app.track.kunaiu.KunaiuApiProvider
import com.cyvilix.client.data.room.AppDatabase
import com.cyvilix.client.model.BlockedWordEntity
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * The application object is cast to App, so the test fails if the manifest names another
     * class.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Test
    fun startsAsTheManifestDeclaresWithEverythingCallersLookUp() {
        // Each lookup fails the test if its type has no registration.
        Injekt.get<AppPreferences>()
        Injekt.get<ApiClient>()
        Injekt.get<AppConfig>()
        Injekt.get<Gson>()
        Injekt.get<ChapterStore>()
        Injekt.get<NetworkClient>()
        Injekt.get<ImageCache>()
        Injekt.get<KunaiuApiProvider>()
        // Two lookups must give the identical object, so PageSource is registered as one shared
        // instance.
        assertTrue(Injekt.get<PageSource>() === Injekt.get<PageSource>())

        // manga.db is created with its three tables on first use.
        assertNull(Injekt.get<MangaDatabase>().getManga(1).executeAsBlocking())
        // The file is opened read-only, and table names come from sqlite_master.
        val tables = SQLiteDatabase.openDatabase(app.getDatabasePath("manga.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
            }
        }
        assertTrue(tables.containsAll(listOf("mangas", "chapters", "history")))
    }

    @Test
    fun loadsTheBlockedWordsFromTheDatabaseAtStart() {
        // The words are stored before onCreate runs again, so that startup has them to load.
        runBlocking { Injekt.get<AppDatabase>().dao().insert(listOf(BlockedWordEntity("spoiler"), BlockedWordEntity("leak"))) }

        app.onCreate()

        // Loading happens off the calling thread; the list must keep insertion order.
        waitUntil { App.blockedWords.size == 2 }
        assertEquals(listOf("spoiler", "leak"), App.blockedWords)
    }
}
