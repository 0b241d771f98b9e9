/*
 * Checks the genre job under a real WorkManager set up for tests. The job is scheduled through
 * GenreJob.scheduleJob, and its single unique run is started directly through the processor. The
 * result is then read from the genres preference. One run gets its data from a local ApiServer.
 * The other runs after the server is stopped and must log an error and keep the default genres.
 */
package com.cyvilix.client.data

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.prefs.AppPreferences
import com.cyvilix.client.model.filter.Genre
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ApiServer
import testing.forgetWorkManager
import testing.startWorkManager
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class GenreJobTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each test instance starts its own server on a free port and registers it through useServer.
     */
    private val server = ApiServer.start(0).also { useServer(it) }

    @Before
    fun start() = startWorkManager()

    @After
    fun stop() {
        server.stop()
        // WorkManager is forgotten after each test so the next one starts with no leftover work.
        forgetWorkManager()
    }

    /** Schedules the job as the app does and has WorkManager's processor start its first run, as its schedulers would. */
    private fun scheduleAndWaitForTheRun() {
        GenreJob.scheduleJob(context)
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("MangaGenres").get()
        // Scheduling must leave exactly one entry under the unique name MangaGenres.
        assertEquals(1, work.size)
        // Starting the work through the processor stands in for the schedulers, which would not
        // start it here.
        WorkManagerImpl.getInstance(context).processor.startWork(work[0].id.toString())
    }

    @Test
    fun scheduledWorkerFillsTheGenresFromTheServer() {
        scheduleAndWaitForTheRun()
        // The server list replaces the stored genres with eight entries, and entry 1 is checked by
        // name and id.
        waitUntil { Injekt.get<AppPreferences>().genresPref().get()!!.size == 8 }
        assertEquals(8, Injekt.get<AppPreferences>().genresPref().get()!!.size)
        assertEquals(Genre("مغامرات", "28"), Injekt.get<AppPreferences>().genresPref().get()!![1])
    }

    @Test
    fun serverErrorIsLoggedAndTheGenresKept() {
        // The server stops before the run, so the fetch fails.
        server.stop()
        scheduleAndWaitForTheRun()
        // The test waits for an error-level line under the Crashlytics log tag and then expects
        // the default genres to be unchanged.
        waitUntil { ShadowLog.getLogsForTag("Crashlytics").any { it.msg.startsWith("E/") } }
        assertEquals(Genre.defaultGenres(), Injekt.get<AppPreferences>().genresPref().get())
    }
}
