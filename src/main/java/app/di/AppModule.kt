/*
 * Registers the Application object and singleton factories with an Injekt registrar, each under a
 * FullTypeReference subclass whose type argument is the type callers request. Most factories build
 * their object from the application; Gson and PageSource come from function objects, and the Room
 * database gets a query executor derived from Dispatchers.IO. After every factory is registered,
 * seven GlobalScope coroutines look up those types so their factories run in the background.
 */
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

    /**
     * The background lookups come after every factory is added, so each launched coroutine finds
     * its type already registered.
     */
    override fun InjektRegistrar.registerInjectables() {
        // The Application is registered as a ready instance rather than a factory, so it is
        // available immediately; the factory lambdas below capture the same application field
        // instead of resolving it.
        addSingleton(ApplicationKey(), application)
        addSingletonFactory(ChapterStoreKey()) {
            ChapterStore(application)
        }
        addSingletonFactory(MangaDatabaseKey()) {
            MangaDatabase(application)
        }
        addSingletonFactory(ImageCacheKey()) {
            ImageCache(application)
        }
        addSingletonFactory(ThumbnailCacheKey()) {
            ThumbnailCache(application)
        }
        addSingletonFactory(NetworkClientKey()) {
            NetworkClient(application)
        }
        addSingletonFactory(TrackStoreKey()) {
            TrackStore(application)
        }
        // GsonProvider and PageSourceProvider have the same () -> T shape as the lambdas used for the
        // other factories.
        addSingletonFactory(GsonKey(), GsonProvider)
        addSingletonFactory(SourceKey()) {
            SourceStore(application)
        }
        // The provider returns a new PageSource on each call, but as a singleton factory it runs
        // once and that object is reused.
        addSingletonFactory(PageSourceKey(), PageSourceProvider)
        addSingletonFactory(TrackDatabaseKey()) {
            TrackDatabase(application)
        }
        addSingletonFactory(BackupIoKey()) {
            BackupIo(application)
        }
        addSingletonFactory(KunaiuApiProviderKey()) {
            KunaiuApiProvider(application)
        }
        addSingletonFactory(NotificationsKey()) {
            Notifications(application)
        }
        addSingletonFactory(AppDatabaseKey()) {
            // The builder sits inside the factory lambda, so Room only opens the named database
            // when AppDatabase is first requested.
            Room
                .databaseBuilder(application, AppDatabase::class.java, "mg_ku")
                .apply {
                    // Run database queries on the dispatcher's executor, or wrap the dispatcher if it has none.
                    setQueryExecutor(Dispatchers.IO.let { dispatcher -> (dispatcher as? ExecutorCoroutineDispatcher)?.let { it.executor } ?: dispatcher.asExecutor() })
                }
                .build()
        }

        // Resolve these instances in the background ahead of their first use.
        GlobalScope.launch { getInstance<Any>(PreloadChapterStore.Token().type) }
        // Each launch discards the result of getInstance; the call only forces the singleton
        // factory to build its object, so a later NetworkClient lookup gets the instance already
        // built. The coroutines are not joined, so registerInjectables returns before they finish.
        GlobalScope.launch { getInstance<Any>(PreloadNetworkClient.Token().type) }
        GlobalScope.launch { getInstance<Any>(PreloadMangaDatabase.Token().type) }
        GlobalScope.launch { getInstance<Any>(PreloadTrackStore.Token().type) }
        GlobalScope.launch { getInstance<Any>(PreloadPageSource.Token().type) }
        GlobalScope.launch { getInstance<Any>(PreloadSourceStore.Token().type) }
        GlobalScope.launch { getInstance<Any>(PreloadTrackDatabase.Token().type) }
    }

    /**
     * The registrar matches on each key's type argument, not on the key class itself;
     * ApplicationKey, for example, lets callers resolve Application.
     */
    class ApplicationKey : FullTypeReference<Application>()
    class TrackDatabaseKey : FullTypeReference<TrackDatabase>()
    class BackupIoKey : FullTypeReference<BackupIo>()
    class KunaiuApiProviderKey : FullTypeReference<KunaiuApiProvider>()
    class AppDatabaseKey : FullTypeReference<AppDatabase>()
    class NotificationsKey : FullTypeReference<Notifications>()

    // Type keys for the instances registered above.
    class ChapterStoreKey : FullTypeReference<ChapterStore>()
    class MangaDatabaseKey : FullTypeReference<MangaDatabase>()
    class ImageCacheKey : FullTypeReference<ImageCache>()
    class ThumbnailCacheKey : FullTypeReference<ThumbnailCache>()
    class NetworkClientKey : FullTypeReference<NetworkClient>()
    class TrackStoreKey : FullTypeReference<TrackStore>()
    class GsonKey : FullTypeReference<Gson>()
    class SourceKey : FullTypeReference<SourceStore>()
    /**
     * Typed on PageSource to match PageSourceProvider, which is registered under this key.
     */
    class PageSourceKey : FullTypeReference<PageSource>()

    /**
     * Implements the () -> PageSource function type, so the object can be passed where a factory
     * lambda is expected.
     */
    object PageSourceProvider : () -> PageSource {
        override fun invoke(): PageSource = PageSource()
    }

    /**
     * Each invoke builds a Gson with default settings.
     */
    object GsonProvider : () -> Gson {
        override fun invoke(): Gson = Gson()
    }

    // Type tokens for the instances resolved in the background.
    class PreloadChapterStore {
        /**
         * Typed on ChapterStore, the same type as ChapterStoreKey, so this resolves what that key's
         * factory builds.
         */
        class Token : FullTypeReference<ChapterStore>()
    }
    /**
     * Typed on NetworkClient like NetworkClientKey, so the background lookup resolves the instance
     * from that key's factory.
     */
    class PreloadNetworkClient {
        class Token : FullTypeReference<NetworkClient>()
    }
    class PreloadMangaDatabase {
        class Token : FullTypeReference<MangaDatabase>()
    }
    class PreloadTrackStore {
        class Token : FullTypeReference<TrackStore>()
    }
    /**
     * Matches PageSourceKey's type, so the background lookup calls PageSourceProvider.
     */
    class PreloadPageSource {
        class Token : FullTypeReference<PageSource>()
    }
    /**
     * Typed on SourceStore, the type registered under SourceKey.
     */
    class PreloadSourceStore {
        class Token : FullTypeReference<SourceStore>()
    }
    class PreloadTrackDatabase {
        /**
         * Typed on TrackDatabase, the same type as TrackDatabaseKey.
         */
        class Token : FullTypeReference<TrackDatabase>()
    }
}
