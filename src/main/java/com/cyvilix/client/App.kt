/*
 * Application setup. MultiDex is installed first, then onCreate builds a fresh Injekt scope from
 * AppModule. Two background jobs then fill process-wide companion fields: one sets the advertising
 * and Android IDs, the other sets the blocked-word list from the database. Both jobs run alongside
 * the rest of onCreate, including Injector.init, so readers can see null IDs or an empty list
 * until they finish. A failure leaves an ID null or the list unchanged. WorkManager takes its
 * configuration from this class.
 */
package com.cyvilix.client

import android.app.Application
import android.content.Context
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import androidx.work.Configuration
import app.di.AppModule
import app.di.Injector
import app.async.launchOnIO
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.cyvilix.client.data.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.registry.default.DefaultRegistrar

class App : Application(), Configuration.Provider {

    companion object {
        /**
         * These fields are written on background threads and read elsewhere; volatile makes each
         * new reference visible across threads.
         */
        @Volatile
        var advertisingId: String? = null

        /**
         * Can be null value.
         */
        @Volatile
        var androidId: String? = null

        /**
         * Volatile covers only the reference; the list is changed in place, not reassigned.
         */
        @Volatile
        var blockedWords = mutableListOf<String>()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // The scope must be replaced and populated before any Injekt lookup, including the
        // database lookup in the job below.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.importModule(AppModule(this))

        Dispatchers.IO.asExecutor().execute {
            advertisingId = try {
                AdvertisingIdClient.getAdvertisingIdInfo(this).id
            } catch (e: Exception) {
                null
            }
            androidId = try {
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                null
            }
        }

        // If the DAO cannot be resolved or the query throws, the job ends and blockedWords keeps
        // its previous contents.
        launchOnIO {
            val db = try { Injekt.get<AppDatabase>().dao() } catch (e: Exception) {
                return@launchOnIO
            }
            try {
                with(db.getAll()) {
                    // The list is cleared before copying, so an empty table leaves it empty.
                    blockedWords.clear()
                    blockedWords.addAll(map { it.word })
                }
            } catch (e: Exception) {
                return@launchOnIO
            }
        }

        initDependencyInjection()
    }

    fun initDependencyInjection() {
        Injector.init(this)
    }

    // WorkManager starts on demand with this configuration, the first time a job is scheduled.
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
