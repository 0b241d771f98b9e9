/*
 * Lets Glide load a cover from a MangaInfo model by wrapping its thumbnail_url in a GlideUrl and
 * handing the load to the GlideUrl loader that the factory takes from Glide's registry. Glide
 * checks handles before it calls buildLoadData.
 */
package app.shared.core.data.glide

import app.history.model.MangaInfo
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

/**
 * Loads a manga's cover from its thumbnail URL, through the URL loader Glide has for GlideUrl.
 */
class MangaCoverLoader(private val urlLoader: ModelLoader<GlideUrl, InputStream>) : ModelLoader<MangaInfo, InputStream> {

    override fun buildLoadData(model: MangaInfo, width: Int, height: Int, options: Options) =
        urlLoader.buildLoadData(GlideUrl(model.thumbnail_url!!), width, height, options)

    /**
     * A null or empty thumbnail_url is refused here, which is what keeps the !! in buildLoadData
     * from throwing.
     */
    override fun handles(model: MangaInfo) = !model.thumbnail_url.isNullOrEmpty()

    class Factory : ModelLoaderFactory<MangaInfo, InputStream> {
        // Asks the registry for whichever loader is registered from GlideUrl to InputStream and
        // wraps it.
        override fun build(factory: MultiModelLoaderFactory) =
            MangaCoverLoader(factory.build(GlideUrl::class.java, InputStream::class.java))

        override fun teardown() {}
    }
}
