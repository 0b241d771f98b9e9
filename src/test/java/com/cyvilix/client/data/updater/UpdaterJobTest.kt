package com.cyvilix.client.data.updater

import android.app.NotificationManager
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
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
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class UpdaterJobTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = ApiServer.start(0).also { useServer(it) }

    @Before
    fun startWorkManager() {
        val connectivity = context.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(context.packageName)
            .setExecutor { it.run() }.setTaskExecutor(Executors.newSingleThreadExecutor()).build())
    }

    @After
    fun stop() {
        server.stop()
        WorkManagerImpl.setDelegate(null)
    }

    // The server offers optional version 25 beside forced version 26.
    @Test
    fun scheduledCheckSavesTheServerConfigurationAndOffersTheOptionalVersion() {
        UpdaterJob.scheduleJob(context)
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("UpdateChecker").get()
        WorkManagerImpl.getInstance(context).processor.startWork(work[0].id.toString())
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        val preferences = Injekt.get<AppPreferences>()
        waitUntil { preferences.rxPrefs.getInteger("latest_version_code_force", 0).get() == 26 }
        assertEquals(server.url() + "downloads/latest.apk", preferences.rxPrefs.getString("update_link", "").get())
        assertEquals(26, preferences.rxPrefs.getInteger("latest_version_code_force", 0).get())
        assertEquals("Version 26 adds chapter downloads.", preferences.applicationNotificationNote().get())
        assertEquals("common_channel", notifications.allNotifications[0].channelId)
        assertEquals(1, notifications.notificationChannels.size)
    }
}
