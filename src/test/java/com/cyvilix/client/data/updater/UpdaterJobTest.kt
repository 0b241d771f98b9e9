/*
 * Checks the scheduled update check end to end against a local API server. Scheduling registers
 * one unique work item, and the test builds that item's worker itself through WorkManager's
 * configured factory. It then runs doWork synchronously and reads back what the worker stored in
 * preferences and the notification it posted. The server is created and registered with useServer
 * when the instance is built, before the @Before starts WorkManager. Both are stopped in @After,
 * so neither carries over into the next test.
 */
package com.cyvilix.client.data.updater

import android.app.NotificationManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import app.prefs.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import testing.forgetWorkManager
import testing.startWorkManager
import testing.useServer
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class UpdaterJobTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the server take any free port; useServer then points the app's API client at it.
     */
    private val server = ApiServer.start(0).also { useServer(it) }

    @Before
    fun start() = startWorkManager()

    @After
    fun stop() {
        server.stop()
        forgetWorkManager()
    }

    // The server offers optional version 25 beside forced version 26.
    @Test
    fun scheduledCheckSavesTheServerConfigurationAndOffersTheOptionalVersion() {
        UpdaterJob.scheduleJob(context)
        // single() fails unless exactly one work item is registered under the "UpdateChecker"
        // unique name after scheduleJob.
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("UpdateChecker").get().single()
        // The scheduled work's worker, made by WorkManager's factory and run on this thread (its
        // schedulers would start it only when their constraint tracking says so).
        val manager = WorkManagerImpl.getInstance(context)
        // Data.EMPTY because no input is passed, run attempt 0 as for a first run, and an executor
        // lambda that runs each task inline on the caller's thread.
        val params = WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0, { it.run() },
            manager.workTaskExecutor, manager.configuration.workerFactory, WorkProgressUpdater(manager.workDatabase, manager.workTaskExecutor),
            WorkForegroundUpdater(manager.workDatabase, manager.processor, manager.workTaskExecutor))
        // createWorkerWithDefaultFallback uses the configured factory and constructs UpdaterJob by
        // reflection only if that factory returns null.
        val worker = manager.configuration.workerFactory.createWorkerWithDefaultFallback(context, UpdaterJob::class.java.name, params)
        assertEquals(ListenableWorker.Result.success(), (worker as UpdaterJob).doWork())
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        val preferences = Injekt.get<AppPreferences>()
        // The expected link is built from this server's URL, so it passes only if the worker
        // stored the link the server sent.
        assertEquals(server.url() + "downloads/latest.apk", preferences.rxPrefs.getString("update_link", "").get())
        // The forced version code 26 is what gets stored, not the optional 25.
        assertEquals(26, preferences.rxPrefs.getInteger("latest_version_code_force", 0).get())
        assertEquals("Version 26 adds chapter downloads.", preferences.applicationNotificationNote().get())
        assertEquals("common_channel", notifications.allNotifications[0].channelId)
        // Exactly one channel exists, so the notification did not create a second one.
        assertEquals(1, notifications.notificationChannels.size)
    }
}
