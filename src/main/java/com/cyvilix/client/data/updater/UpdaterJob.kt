package com.cyvilix.client.data.updater

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.update.check.DefaultUpdateCheck
import app.update.notify.UpdateNotifier
import app.update.notify.UpdateResult
import com.cyvilix.client.R
import common.utils.notificationManager
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Checks the server for a newer version once a day, and offers an optional one in a notification.
 */
class UpdaterJob(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val result = try {
            runBlocking { DefaultUpdateCheck().check() }
        } catch (e: Exception) {
            Timber.e(e)
            return Result.failure()
        }
        if (result is UpdateResult.Available<*>) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationContext.notificationManager.createNotificationChannel(NotificationChannel(
                        "common_channel", applicationContext.getString(R.string.update_check_title), NotificationManager.IMPORTANCE_DEFAULT))
            }
            with(UpdateNotifier(applicationContext)) {
                notification.setContentTitle(applicationContext.getString(R.string.update_check_title))
                notification.setContentText(applicationContext.getString(R.string.install_update))
                notification.setSmallIcon(R.drawable.ic_system_update_alt_white_24dp)
                notification.show()
            }
        }
        return Result.success()
    }

    companion object {
        fun scheduleJob(context: Context) {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val request = PeriodicWorkRequest.Builder(UpdaterJob::class.java, 1, TimeUnit.DAYS)
                    .addTag("UpdateChecker")
                    .setConstraints(constraints)
                    .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    "UpdateChecker",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    request
            )
        }
    }
}
