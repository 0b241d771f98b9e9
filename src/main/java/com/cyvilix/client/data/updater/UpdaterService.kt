/*
 * A started service that downloads on its own thread. onStartCommand reads the URL and title
 * extras and spawns a thread that runs downloadApk and then stops the service for that start.
 * downloadApk streams the response into update.apk in the external cache, reports progress to a
 * DownloadProgressListener, then shows the install prompt.
 */
package com.cyvilix.client.data.updater

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.manga.core.network.NetworkClient
import app.prefs.AppPreferences
import app.update.notify.DownloadProgressListener
import app.update.notify.UpdateNotifier
import com.cyvilix.client.R
import com.cyvilix.client.util.getUriForFile
import okhttp3.Request
import timber.log.Timber
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Downloads the app's update from the link the update check saved, with its progress in a
 * notification, and offers the install when the file is there. The state is kept in
 * finishDownloading(): 1 while downloading, 2 when downloaded, 3 when the download failed.
 */
class UpdaterService : Service() {

    /**
     * Lazy, so UpdateNotifier gets this service only after Android has attached its context.
     */
    val notifier by lazy { UpdateNotifier(this) }

    private val preferences: AppPreferences = Injekt.get()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra(EXTRA_DOWNLOAD_URL) ?: return START_NOT_STICKY
        val title = intent.getStringExtra(EXTRA_DOWNLOAD_TITLE) ?: getString(R.string.app_name)
        // The download runs off the main thread; stopSelf(startId) stops the service only if no
        // newer start request came in, so a second pending download keeps it running.
        thread {
            downloadApk(title, url)
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private fun downloadApk(title: String, url: String) {
        preferences.finishDownloading().set(1)
        UpdaterJob.createChannel(this)
        notifier.notification.setContentTitle(title).setSmallIcon(android.R.drawable.stat_sys_download)
        val listener = DownloadProgressListener(this)
        try {
            val response = Injekt.get<NetworkClient>().client.newCall(Request.Builder().url(url).build()).execute()
            val file = File(externalCacheDir, "update.apk")
            // A missing body throws here and, like a refused status below, ends in state 3; use
            // closes the body either way.
            response.body()!!.use { body ->
                if (!response.isSuccessful) throw IOException("Update download refused: ${response.code()}")
                // OkHttp gives -1 when the length is unknown, and it is passed on unchanged.
                val length = body.contentLength()
                var read = 0L
                file.outputStream().use { out ->
                    val buffer = ByteArray(8192)
                    val input = body.byteStream()
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        out.write(buffer, 0, count)
                        read += count
                        // Progress goes out after every chunk of at most 8192 bytes, so a
                        // 1,000,000-byte file makes at least 123 calls before the final one.
                        listener.update(read, length, false)
                    }
                }
                listener.update(read, length, true)
            }
            notifier.showInstallPrompt(file.getUriForFile(this))
            // Set only after the prompt is shown; a failure while building the prompt leads to
            // state 3 instead.
            preferences.finishDownloading().set(2)
        } catch (e: Exception) {
            Timber.e(e)
            preferences.finishDownloading().set(3)
        }
    }

    companion object {
        const val EXTRA_DOWNLOAD_TITLE = "com.cyvilix.client.UpdaterService.DOWNLOAD_TITLE"
        const val EXTRA_DOWNLOAD_URL = "com.cyvilix.client.UpdaterService.DOWNLOAD_URL"
    }
}
