/*
 * Fetches the manga genre list in the background and stores it in the app preferences. scheduleJob
 * enqueues one unique daily WorkManager request that needs a network connection. WorkManager then
 * calls doWork on a worker thread, which waits on the API call and either saves the genres and
 * reports success, or logs the error and reports failure.
 */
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
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.concurrent.TimeUnit

class GenreJob(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * All three dependencies are resolved from Injekt lazily, so nothing is looked up until doWork
     * first uses them.
     */
    private val mangaApi by lazy { Injekt.get<ApiClient>().createService(IManga::class.java) }
    private val errorLogger by lazy { Injekt.get<AnalyticsLogger>() }
    private val genreStorage by lazy { Injekt.get<AppPreferences>() }

    override fun doWork(): Result {
        val genres = mangaApi.getGenres()
                .map<Result> {
                    // A null response or data makes !! throw inside map. RxJava turns that into an
                    // error, so it ends in the onErrorReturn branch below instead of escaping
                    // doWork.
                    genreStorage.genresPref().set(it.response!!.data!!)
                    Result.Success()
                }
                .onErrorReturn {
                    // Errors are logged and turned into a Failure result rather than being thrown
                    // to WorkManager.
                    errorLogger.logMessage(this.toString(), it.localizedMessage)
                    Result.Failure()
                }

        // Block the worker thread until the single result (or an error) arrives.
        return genres.toBlocking().single()
    }

    companion object {
        fun scheduleJob(context: Context) {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            // The job repeats every 1 day with a 1-hour flex window, so each run may start at any
            // point in the last hour of its day-long period.
            val request = PeriodicWorkRequest.Builder(GenreJob::class.java, 1, TimeUnit.DAYS, 1, TimeUnit.HOURS)
                    .addTag("MangaGenres")
                    .setConstraints(constraints)
                    .build()

            // REPLACE cancels any work already enqueued under this name and puts this request in
            // its place. Repeated calls therefore keep a single schedule, but each call starts the
            // period again.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    "MangaGenres",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    request
            )
        }
    }

}
