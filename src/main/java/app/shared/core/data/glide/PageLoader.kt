/*
 * Passes an already open InputStream to Glide as its own data, without reading it first. The load
 * key is an ObjectKey of the stream object, so each new stream gets its own key. Fetcher returns
 * that same stream and closes it in cleanup, so a stream can serve one load only.
 */
package app.shared.core.data.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

/**
 * Hands a page's stream, already open, to Glide's decoders; the stream is closed after decoding.
 */
class PageLoader : ModelLoader<InputStream, InputStream> {

    override fun buildLoadData(model: InputStream, width: Int, height: Int, options: Options) =
        ModelLoader.LoadData(ObjectKey(model), Fetcher(model))

    /**
     * Every stream is accepted.
     */
    override fun handles(model: InputStream) = true

    class Fetcher(private val stream: InputStream) : DataFetcher<InputStream> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) = callback.onDataReady(stream)
        override fun cleanup() = stream.close()
        /**
         * Nothing to stop: loadData hands the stream over at once.
         */
        override fun cancel() {}
        override fun getDataClass() = InputStream::class.java
        /**
         * LOCAL tells Glide the data was not fetched from a remote source.
         */
        override fun getDataSource() = DataSource.LOCAL
    }

    class Factory : ModelLoaderFactory<InputStream, InputStream> {
        override fun build(factory: MultiModelLoaderFactory) = PageLoader()
        override fun teardown() {}
    }
}
