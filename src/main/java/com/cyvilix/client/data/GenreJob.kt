package com.cyvilix.client.data

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.prefs.AppPreferences
import app.logging.AnalyticsLogger
import app.api.ApiClient
import com.cyvilix.client.api.endpoint.IManga
import i0.b0.a.g1
import v.a0.z
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class GenreJob(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    private val mangaApi by lazy { (k0.a.a.a.a.a(object : k0.a.a.b.a<ApiClient>() {}.type) as ApiClient).create(IManga::class.java) as IManga }
    private val errorLogger by lazy { k0.a.a.a.a.a(object : k0.a.a.b.a<AnalyticsLogger>() {}.type) as AnalyticsLogger }
    private val genreStorage by lazy { k0.a.a.a.a.a(object : k0.a.a.b.a<AppPreferences>() {}.type) as AppPreferences }

    override fun doWork(): Result {
        val genres = mangaApi.getGenres()
                .d<Result> {
                    // Replaces the stored genre list with the fetched one. A null response or data
                    // throws inside this handler.
                    genreStorage.genresPref().set(it.response!!.data!!)
                    Result.Success()
                }
                .e {
                    errorLogger.logMessage(this.toString(), it.localizedMessage)
                    Result.Failure()
                }

        // Block the worker thread until the single result (or an error) arrives.
        val blocking = i0.c0.b(genres)
        val single = blocking.a.a(g1.a.a)
        val value = AtomicReference<Result>()
        val error = AtomicReference<Throwable>()
        val latch = CountDownLatch(1)
        val subscription = single.a(i0.c0.a(blocking, latch, error, value))
        // If the result arrived during subscribe, the latch is already at zero and there is
        // nothing to wait for.
        if (latch.count != 0L) {
            try {
                latch.await()
            } catch (e: InterruptedException) {
                // Cancels the pending call and restores the interrupt flag before failing, so the
                // interruption stays visible.
                subscription.b()
                Thread.currentThread().interrupt()
                throw IllegalStateException("Interrupted while waiting for subscription to complete.", e)
            }
        }
        // An error that reaches this point is thrown, not turned into Result.Failure.
        if (error.get() != null) {
            throw z.a(error.get())
        }
        return value.get()
    }

    companion object {
        fun scheduleJob(context: Context) {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            // Runs once a day, at some point within the last hour of each period, and only when a
            // network is connected.
            val request = PeriodicWorkRequest.Builder(GenreJob::class.java, 1, TimeUnit.DAYS, 1, TimeUnit.HOURS)
                    .addTag("MangaGenres")
                    .setConstraints(constraints)
                    .build()

            // REPLACE cancels any schedule already queued under this name, so repeated calls leave
            // a single periodic job.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    "MangaGenres",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    request
            )
        }
    }

}
