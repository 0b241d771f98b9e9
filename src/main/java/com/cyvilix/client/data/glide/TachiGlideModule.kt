/*
 * Sets up Glide for the whole app. Requests for GlideUrl go through the shared OkHttp client held
 * by the injected NetworkClient. MangaInfo objects and raw input streams each get their own loader
 * factory. The default options set the disk cache size, the decode format and the cross-fade
 * transition for drawables.
 */
package com.cyvilix.client.data.glide

import android.content.Context
import android.graphics.drawable.Drawable
import app.history.model.MangaInfo
import app.shared.core.data.glide.MangaCoverLoader
import app.shared.core.data.glide.PageLoader
import app.manga.core.network.NetworkClient
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class TachiGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = Injekt.get<NetworkClient>().client
        // Prepend puts this OkHttp loader ahead of any GlideUrl loaders already registered, so URL
        // loads use the app's configured client.
        registry.prepend(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client),
        )
        // This lets a MangaInfo be passed straight to Glide as a model, with the cover loader
        // turning it into a stream.
        registry.append(
            MangaInfo::class.java,
            InputStream::class.java,
            MangaCoverLoader.Factory(),
        )

        // Registers a loader for callers that hand Glide an InputStream they already have.
        registry.append(
                InputStream::class.java,
                InputStream::class.java,
                PageLoader.Factory()
        )
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.apply {
            // 52428800 bytes is 50 × 1024 × 1024, so the cache holds 50 MiB in the app's internal
            // cache directory.
            setDiskCache(InternalCacheDiskCacheFactory(context, 52428800L))
            setDefaultRequestOptions(
                RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
            )
            setDefaultTransitionOptions(
                Drawable::class.java,
                DrawableTransitionOptions.withCrossFade(300)
            )
        }
    }

}
