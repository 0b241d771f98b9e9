package com.cyvilix.client.data.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import app.core.common.data.download.ChapterStore
import app.core.common.data.download.ConnectivityErrorHandler
import app.core.common.data.download.ConnectivityObserver
import app.core.common.data.download.ProgressNotificationContent
import app.core.common.data.download.RunningStateObserver
import app.prefs.AppPreferences
import com.cyvilix.client.R
import e.g.b.a.a.b.a.b.c
import e.g.b.a.a.b.a.b.h
import i0.h0.b
import v.a0.z

/**
 * Foreground service that keeps the [ChapterStore] downloading. It holds a wake lock while it runs
 * and reacts to changes of the network connection.
 */
class DownloadService : Service() {

    val downloadManager: ChapterStore by lazy { k0.a.a.a.a.a(object : k0.a.a.b.a<ChapterStore>() {}.type) as ChapterStore }
    private val preferences: AppPreferences by lazy { k0.a.a.a.a.a(object : k0.a.a.b.a<AppPreferences>() {}.type) as AppPreferences }

    lateinit var wakeLock: PowerManager.WakeLock
    lateinit var subscriptions: b

    companion object {
        val isRunning: e.j.c.a<Boolean> = e.j.c.a.d(false)
        val instance: DownloadService? = null

        /**
         * Starts the service.
         */
        fun start(context: Context) {
            val intent = Intent(context, DownloadService::class.java)
            // From Android O on, startForegroundService is required, and the service must then
            // call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                context.startService(intent)
            else
                context.startForegroundService(intent)
        }

        /**
         * Stops the service.
         */
        fun stop(context: Context) {
            instance?.stopSelf()
                    ?: context.stopService(Intent(context, DownloadService::class.java))
        }

        /**
         * Reacts to network changes: stops the service when connected and nothing is downloading,
         * and shows a status message when the network is gone.
         */
        fun onConnectivityChanged(service: DownloadService, connectionEvent: e.g.b.a.a.a) {
            // Only CONNECTED and DISCONNECTED cause a reaction. Other states are ignored.
            when (connectionEvent.a) {
                (NetworkInfo.State.CONNECTED) -> {
                    // Once connected with nothing left to download, the service has no work left
                    // and stops.
                    if (!service.downloadManager.downloader.isDownloading()) {
                        service.stopSelf()
                    }
                }
                (NetworkInfo.State.DISCONNECTED) -> {
                    service.downloadManager.setStatusMessage(service.getString(R.string.download_notifier_no_network))
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        val builder = ProgressNotificationContent(this)
        val notification = z.a(this, "downloader_progress_channel", builder).a()

        // Called first in onCreate so the startForegroundService deadline is met before any other
        // setup.
        startForeground(201, notification)
        wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).run {
            // A partial wake lock keeps the CPU running while the screen is off. It has no timeout
            // and stays held until onDestroy releases it.
            newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadService::class.java.name + ":WakeLock").apply {
                acquire()
            }
        }

        isRunning.a(true)
        subscriptions = b()

        z.a(subscriptions, downloadManager.downloader.runningRelay
            .b(RunningStateObserver(this)))

        // Observe network state changes with a strategy that fits the API level.
        val context = applicationContext
        // Chooses a connectivity strategy by API level: M and up, Lollipop up to M, or older.
        val connectivityStrategy: e.g.b.a.a.b.a.a = when {
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M -> {
                c()
            }
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP -> {
                e.g.b.a.a.b.a.b.a()
            }
            else -> {
                h()
            }
        }
        z.checkNotNull1(context, "context == null")
        z.checkNotNull1(connectivityStrategy, "strategy == null")
        // Added to subscriptions so onDestroy can dispose it together with the running-state
        // observer.
        z.a(subscriptions, connectivityStrategy.a(context)
            .b(i0.f0.a.c())
            .a(i0.y.c.a.a())
            .a(ConnectivityObserver(this), ConnectivityErrorHandler(this)))
    }

    override fun onDestroy() {
        isRunning.a(false)

        // Disposing first stops observers from calling into the service while it is torn down.
        subscriptions.b()
        downloadManager.setStatusMessage(null)

        // Releasing a wake lock that isn't held throws, so the release is guarded.
        if (wakeLock.isHeld) wakeLock.release()

        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system won't recreate the service after killing it. Downloads resume only on a new
        // start call.
        return Service.START_NOT_STICKY
    }
}
