package app.manga.source

import app.api.ApiClient
import app.config.AppConfig
import app.network.AppPreferences
import app.network.RequestArbiter
import app.network.RequestBuilder
import app.network.ResponseLogger
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.source.model.Page
import com.cyvilix.client.source.model.SChapter
import i0.n
import okhttp3.Headers
import okhttp3.Response
import v.a0.a

class PageSource {

	// Injected instances, looked up by their type
	private val clientLoader: ApiClient by lazy {
		k0.a.a.a.a.a( object : k0.a.a.b.a<ApiClient>() {}.type )
	}

	/**
	 * Creating the service here is also what first resolves clientLoader.
	 */
	val mangaService by lazy { clientLoader.createService( IManga::class.java ) }

	private val requestConfig: AppConfig by lazy {
		k0.a.a.a.a.a( object : k0.a.a.b.a<AppConfig>() {}.type )
	}

	private val network: AppPreferences by lazy {
		k0.a.a.a.a.a( object : k0.a.a.b.a<AppPreferences>() {}.type )
	}

	/**
	 * Built once on first use and shared by every page-image request from this instance.
	 */
	private val defaultHeaders by lazy {
		Headers.Builder()
			.add(
				"User-Agent",
				"Mozilla/5.0 (Windows NT 10.0; WOW64) Gecko/20100101 Firefox/60"
			)
			.build()
	}

	private val name = "MangaSlayer"

	init {
		name.hashCode()
	}

	/**
	 * chapter.manga_id!! throws NullPointerException when manga_id is null, before any request is
	 * made.
	 */
	fun fetchPages( chapter: SChapter ) : n<List<Page>> =
		mangaService
			.getChapterPages( chapter.manga_id!!, chapter.chapter_id, requestConfig.config )
			.c(ChapterPagesMapper)

	// Wraps the image call in an observable; ResponseLogger sees each response
	fun fetchPageImage( page: Page): n<Response> =
		n.b(
			RequestArbiter(
				network.client.a(
					RequestBuilder.create( page.imageUrl!!, defaultHeaders ),
					page
				)
			)
		).a(ResponseLogger)

}
