/*
 * Runs as a foreground service while chapters download, keeps the CPU awake, and stops itself once
 * the network is connected and nothing is downloading. onCreate posts the progress notification,
 * takes a partial wake lock and sets isRunning to true. It then subscribes to the downloader's
 * running relay and to network changes, and both subscriptions share one CompositeSubscription.
 * onDestroy undoes these steps: it sets isRunning to false, unsubscribes, clears the status
 * message and releases the lock. The observers are given the service itself so they can act on it.
 */
package com.cyvilix.client.data.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import app.core.common.data.download.ConnectivityErrorHandler
import app.core.common.data.download.ConnectivityObserver
import app.core.common.data.download.ProgressNotificationContent
import app.core.common.data.download.RunningStateObserver
import app.manga.core.data.chapter.ChapterStore
import app.prefs.AppPreferences
import app.shared.core.data.notification.Notifications
import com.cyvilix.client.R
import com.github.pwittchen.reactivenetwork.library.Connectivity
import com.github.pwittchen.reactivenetwork.library.Preconditions
import com.github.pwittchen.reactivenetwork.library.network.observing.NetworkObservingStrategy
import com.github.pwittchen.reactivenetwork.library.network.observing.strategy.LollipopNetworkObservingStrategy
import com.github.pwittchen.reactivenetwork.library.network.observing.strategy.MarshmallowNetworkObservingStrategy
import com.github.pwittchen.reactivenetwork.library.network.observing.strategy.PreLollipopNetworkObservingStrategy
import com.jakewharton.rxrelay.BehaviorRelay
import common.utils.notificationBuilder
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Foreground service that keeps the [ChapterStore] downloading. It holds a wake lock while it runs
 * and reacts to changes of the network connection.
 */
class DownloadService : Service() {

    /**
     * This is public so the companion's onConnectivityChanged and the observers can reach the
     * downloader through the service.
     */
    val downloadManager: ChapterStore by lazy { Injekt.getInstance(object : FullTypeReference<ChapterStore>() {}.type) as ChapterStore }
    private val preferences: AppPreferences by lazy { Injekt.getInstance(object : FullTypeReference<AppPreferences>() {}.type) as AppPreferences }

    /**
     * Both are set in onCreate and read in onDestroy, so they must not be touched before onCreate
     * has run.
     */
    lateinit var wakeLock: PowerManager.WakeLock
    lateinit var subscriptions: CompositeSubscription

    companion object {
        /**
         * The relay starts as false and replays its latest value to new subscribers, so any
         * subscriber learns at once whether the service is alive.
         */
        val isRunning: BehaviorRelay<Boolean> = BehaviorRelay.create(false)
        val instance: DownloadService? = null

        /**
         * Starts the service.
         */
        fun start(context: Context) {
            val intent = Intent(context, DownloadService::class.java)
            // From API 26 on, startForegroundService requires the service to call startForeground
            // soon after it starts, and onCreate does that first.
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
        fun onConnectivityChanged(service: DownloadService, connectionEvent: Connectivity) {
            when (connectionEvent.state) {
                (NetworkInfo.State.CONNECTED) -> {
                    // When connected and idle there is nothing left to do, so the service stops.
                    // While a download is running it keeps going.
                    if (!service.downloadManager.downloader.isDownloading()) {
                        service.stopSelf()
                    }
                }
                (NetworkInfo.State.DISCONNECTED) -> {
                    // On disconnect only the status message changes, and the service stays
                    // running.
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
        val notification = notificationBuilder(Notifications.CHANNEL_DOWNLOADER, builder).build()

        // This is called before anything else in onCreate, so that the startForegroundService
        // deadline is met.
        startForeground(201, notification)
        wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).run {
            // The partial lock keeps the CPU running with the screen off. It is acquired without a
            // timeout, so it is held until onDestroy releases it.
            newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadService::class.java.name + ":WakeLock").apply {
                acquire()
            }
        }

        isRunning.call(true)
        subscriptions = CompositeSubscription()

        subscriptions.add(downloadManager.downloader.runningRelay
            .subscribe(RunningStateObserver(this)))

        // Observe network state changes with a strategy that fits the API level.
        val context = applicationContext
        // API 23 and above uses the Marshmallow strategy, API 21–22 uses Lollipop, and anything
        // lower uses PreLollipop.
        val connectivityStrategy: NetworkObservingStrategy = when {
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M -> {
                MarshmallowNetworkObservingStrategy()
            }
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP -> {
                LollipopNetworkObservingStrategy()
            }
            else -> {
                PreLollipopNetworkObservingStrategy()
            }
        }
        Preconditions.checkNotNull(context, "context == null")
        Preconditions.checkNotNull(connectivityStrategy, "strategy == null")
        // Network events are observed on the io scheduler and delivered on the main thread. Errors
        // go to ConnectivityErrorHandler instead of ending the service.
        subscriptions.add(connectivityStrategy.observeNetworkConnectivity(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConnectivityObserver(this), ConnectivityErrorHandler(this)))
    }

    override fun onDestroy() {
        isRunning.call(false)

        // Unsubscribing first means no later connectivity event can set a new status message after
        // it is cleared below.
        subscriptions.unsubscribe()
        downloadManager.setStatusMessage(null)

        // The isHeld check keeps a release of an already released lock from throwing.
        if (wakeLock.isHeld) wakeLock.release()

        super.onDestroy()
    }

    /**
     * Binding is not supported, so callers use start and stop instead.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If the system kills the service, it is not recreated until start is called again.
        return Service.START_NOT_STICKY
    }
}
