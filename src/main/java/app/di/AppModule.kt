package app.di

import android.app.Application
import app.manga.core.backup.BackupIo
import app.manga.core.backup.track.TrackDatabase
import app.cache.ImageCache
import app.cache.ThumbnailCache
import app.manga.core.data.chapter.ChapterStore
import app.database.MangaDatabase
import app.manga.core.data.store.TrackStore
import app.manga.core.network.NetworkClient
import app.manga.source.PageSource
import app.manga.core.source.SourceStore
import app.shared.core.data.notification.Notifications
import app.track.kunaiu.KunaiuApiProvider
import androidx.room.Room
import com.google.gson.Gson
import com.cyvilix.client.data.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch
import uy.kohesive.injekt.api.FullTypeReference
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar

/**
 * Registers the app's injectable instances and factories.
 */
class AppModule(private val application: Application) : InjektModule {

    override fun InjektRegistrar.registerInjectables() {
        // The Application already exists, so it is registered as an instance rather than through a
        // factory.
        addSingleton(ApplicationKey(), application)
        addSingletonFactory(HttpClientKey()) {
            ChapterStore(application)
        }
        addSingletonFactory(PreferenceKey()) {
            MangaDatabase(application)
        }
        addSingletonFactory(ImageLoaderKey()) {
            ImageCache(application)
        }
        addSingletonFactory(ImageCacheKey()) {
            ThumbnailCache(application)
        }
        addSingletonFactory(NetworkClientKey()) {
            NetworkClient(application)
        }
        addSingletonFactory(ExtensionKey()) {
            TrackStore(application)
        }
        // GsonProvider and PrefsProvider have the same () -> T shape as the lambdas used for the
        // other factories.
        addSingletonFactory(GsonKey(), GsonProvider)
        addSingletonFactory(SourceKey()) {
            SourceStore(application)
        }
        addSingletonFactory(TrackerKey(), PrefsProvider)
        addSingletonFactory(ChapterStoreKey()) {
            TrackDatabase(application)
        }
        addSingletonFactory(ChapterSourceKey()) {
            BackupIo(application)
        }
        addSingletonFactory(ReaderStoreKey()) {
            KunaiuApiProvider(application)
        }
        addSingletonFactory(NotificationsKey()) {
            Notifications(application)
        }
        addSingletonFactory(AppDatabaseKey()) {
            Room
                .databaseBuilder(application, AppDatabase::class.java, "mg_ku")
                .apply {
                    // Run database queries on the dispatcher's executor, or wrap the dispatcher if it has none.
                    setQueryExecutor(Dispatchers.IO.let { dispatcher -> (dispatcher as? ExecutorCoroutineDispatcher)?.let { it.executor } ?: dispatcher.asExecutor() })
                }
                .build()
        }

        // Resolve these instances in the background ahead of their first use.
        GlobalScope.launch { getInstance<Any>(LoadRecentsSuspend.NetworkClientKeyToken().type) }
        // Each token's type argument, not its name, picks the instance: this one resolves
        // NetworkClient, the same type as NetworkClientKey.
        GlobalScope.launch { getInstance<Any>(LoadLibrarySuspend.NetworkClientKeyToken().type) }
        GlobalScope.launch { getInstance<Any>(LoadSourcesSuspend.PreferenceKeyToken().type) }
        GlobalScope.launch { getInstance<Any>(LoadExtensionsSuspend.ExtensionKeyToken().type) }
        GlobalScope.launch { getInstance<Any>(LoadTrackersSuspend.TrackerKeyToken().type) }
        GlobalScope.launch { getInstance<Any>(LoadSourceChaptersSuspend.SourceKeyToken().type) }
        // These background resolutions come after every registration above, so each requested type
        // is already registered when its block is queued; keep new ones below the registrations.
        GlobalScope.launch { getInstance<Any>(LoadChapterStoreSuspend.ChapterStoreKeyToken().type) }
    }

    class ApplicationKey : FullTypeReference<Application>()
    class ChapterStoreKey : FullTypeReference<TrackDatabase>()
    class ChapterSourceKey : FullTypeReference<BackupIo>()
    class ReaderStoreKey : FullTypeReference<KunaiuApiProvider>()
    class AppDatabaseKey : FullTypeReference<AppDatabase>()
    class NotificationsKey : FullTypeReference<Notifications>()

    // Type keys for the instances registered in `a(d)`.
    class HttpClientKey : FullTypeReference<ChapterStore>()
    class PreferenceKey : FullTypeReference<MangaDatabase>()
    class ImageLoaderKey : FullTypeReference<ImageCache>()
    class ImageCacheKey : FullTypeReference<ThumbnailCache>()
    class NetworkClientKey : FullTypeReference<NetworkClient>()
    class ExtensionKey : FullTypeReference<TrackStore>()
    class GsonKey : FullTypeReference<Gson>()
    class SourceKey : FullTypeReference<SourceStore>()
    /**
     * Typed on PageSource to match PrefsProvider, which is registered under this key.
     */
    class TrackerKey : FullTypeReference<PageSource>()

    object PrefsProvider : () -> PageSource {
        /**
         * Each invoke returns a new PageSource.
         */
        override fun invoke(): PageSource = PageSource()
    }

    object GsonProvider : () -> Gson {
        override fun invoke(): Gson = Gson()
    }

    // Type tokens for the instances resolved in the background.
    class LoadRecentsSuspend {
        /**
         * Typed on ChapterStore, the same type as HttpClientKey, so this resolves what that key's
         * factory builds.
         */
        class NetworkClientKeyToken : FullTypeReference<ChapterStore>()
    }
    class LoadLibrarySuspend {
        class NetworkClientKeyToken : FullTypeReference<NetworkClient>()
    }
    class LoadSourcesSuspend {
        class PreferenceKeyToken : FullTypeReference<MangaDatabase>()
    }
    class LoadExtensionsSuspend {
        class ExtensionKeyToken : FullTypeReference<TrackStore>()
    }
    class LoadTrackersSuspend {
        class TrackerKeyToken : FullTypeReference<PageSource>()
    }
    class LoadSourceChaptersSuspend {
        class SourceKeyToken : FullTypeReference<SourceStore>()
    }
    class LoadChapterStoreSuspend {
        /**
         * Typed on TrackDatabase, the same type as ChapterStoreKey.
         */
        class ChapterStoreKeyToken : FullTypeReference<TrackDatabase>()
    }
}
