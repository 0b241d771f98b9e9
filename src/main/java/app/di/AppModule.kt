package app.di

import android.app.Application
import app.manga.core.backup.BackupIo
import app.manga.core.backup.track.TrackDatabase
import app.cache.ImageCache
import app.cache.ThumbnailCache
import app.manga.core.data.chapter.ChapterStore
import app.database.MangaDatabase
import app.manga.core.data.store.TrackStore
import app.manga.core.data.track.api.TrackApiProvider
import app.manga.core.network.NetworkClient
import app.manga.source.PageSource
import app.manga.core.source.SourceStore
import com.google.gson.Gson
import com.cyvilix.client.data.room.AppDatabase
import k0.a.a.b.a
import k0.a.a.b.c
import k0.a.a.b.d
import s.a.k0_2
import s.a.l0
import s.a.u0
import s.a.x0
import v.a0.b

/**
 * Registers the app's injectable instances and factories.
 */
class AppModule(private val application: Application) : c {

    override fun a(registrar: d) {
        // The Application already exists, so it is registered as an instance rather than through a
        // factory.
        registrar.a(ApplicationKey(), application)
        registrar.a(HttpClientKey()) {
            ChapterStore(application)
        }
        registrar.a(PreferenceKey()) {
            MangaDatabase(application)
        }
        registrar.a(ImageLoaderKey()) {
            ImageCache(application)
        }
        registrar.a(ImageCacheKey()) {
            ThumbnailCache(application)
        }
        registrar.a(NetworkClientKey()) {
            NetworkClient(application)
        }
        registrar.a(ExtensionKey()) {
            TrackStore(application)
        }
        // GsonProvider and PrefsProvider have the same () -> T shape as the lambdas used for the
        // other factories.
        registrar.a(GsonKey(), GsonProvider)
        registrar.a(SourceKey()) {
            SourceStore(application)
        }
        registrar.a(TrackerKey(), PrefsProvider)
        registrar.a(ChapterStoreKey()) {
            TrackDatabase(application)
        }
        registrar.a(ChapterSourceKey()) {
            BackupIo(application)
        }
        registrar.a(ReaderStoreKey()) {
            TrackApiProvider(application)
        }
        registrar.a(AppDatabaseKey()) {
            u.a.a.a.a
                .a(application, AppDatabase::class.java, "mg_ku")
                .apply {
                    // Run database queries on the dispatcher's executor, or wrap the dispatcher if it has none.
                    e_4 = l0.b_3.let { dispatcher -> (dispatcher as? u0)?.let { it.s() } ?: k0_2(dispatcher) }
                }
                .a()
        }

        // Resolve these instances in the background ahead of their first use.
        x0.b { registrar.a(LoadRecentsSuspend.NetworkClientKeyToken().type) }
        // Each token's type argument, not its name, picks the instance: this one resolves
        // NetworkClient, the same type as NetworkClientKey.
        x0.b { registrar.a(LoadLibrarySuspend.NetworkClientKeyToken().type) }
        x0.b { registrar.a(LoadSourcesSuspend.PreferenceKeyToken().type) }
        x0.b { registrar.a(LoadExtensionsSuspend.ExtensionKeyToken().type) }
        x0.b { registrar.a(LoadTrackersSuspend.TrackerKeyToken().type) }
        x0.b { registrar.a(LoadSourceChaptersSuspend.SourceKeyToken().type) }
        // These background resolutions come after every registration above, so each requested type
        // is already registered when its block is queued; keep new ones below the registrations.
        x0.b { registrar.a(LoadChapterStoreSuspend.ChapterStoreKeyToken().type) }
    }

    class ApplicationKey : a<Application>()
    class ChapterStoreKey : a<TrackDatabase>()
    class ChapterSourceKey : a<BackupIo>()
    class ReaderStoreKey : a<TrackApiProvider>()
    class AppDatabaseKey : a<AppDatabase>()

    // Type keys for the instances registered in `a(d)`.
    class HttpClientKey : a<ChapterStore>()
    class PreferenceKey : a<MangaDatabase>()
    class ImageLoaderKey : a<ImageCache>()
    class ImageCacheKey : a<ThumbnailCache>()
    class NetworkClientKey : a<NetworkClient>()
    class ExtensionKey : a<TrackStore>()
    class GsonKey : a<Gson>()
    class SourceKey : a<SourceStore>()
    /**
     * Typed on PageSource to match PrefsProvider, which is registered under this key.
     */
    class TrackerKey : a<PageSource>()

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
        class NetworkClientKeyToken : a<ChapterStore>()
    }
    class LoadLibrarySuspend {
        class NetworkClientKeyToken : a<NetworkClient>()
    }
    class LoadSourcesSuspend {
        class PreferenceKeyToken : a<MangaDatabase>()
    }
    class LoadExtensionsSuspend {
        class ExtensionKeyToken : a<TrackStore>()
    }
    class LoadTrackersSuspend {
        class TrackerKeyToken : a<PageSource>()
    }
    class LoadSourceChaptersSuspend {
        class SourceKeyToken : a<SourceStore>()
    }
    class LoadChapterStoreSuspend {
        /**
         * Typed on TrackDatabase, the same type as ChapterStoreKey.
         */
        class ChapterStoreKeyToken : a<TrackDatabase>()
    }
}
