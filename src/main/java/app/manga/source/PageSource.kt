/*
 * Fetches a chapter's page list through the IManga service and downloads single page images with
 * the shared network client. The API client, config and network client come from Injekt lazily on
 * first use, so they must be registered before either fetch runs. fetchPages unwraps the reply
 * with ChapterPagesMapper, and fetchPageImage sends a fixed User-Agent header.
 */
package app.manga.source

import app.api.ApiClient
import app.config.AppConfig
import app.manga.core.network.NetworkClient
import app.network.RequestArbiter
import app.network.RequestBuilder
import app.network.ResponseLogger
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.source.model.Page
import com.cyvilix.client.source.model.SChapter
import rx.Observable
import okhttp3.Headers
import okhttp3.Response
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

class PageSource {

	// Injected instances, looked up by their type
	private val apiClient: ApiClient by lazy {
		// The anonymous FullTypeReference carries the full type used for the lookup.
		Injekt.getInstance( object : FullTypeReference<ApiClient>() {}.type )
	}

	/**
	 * Creating the service here is also what first resolves apiClient.
	 */
	val mangaService by lazy { apiClient.createService( IManga::class.java ) }

	private val requestConfig: AppConfig by lazy {
		Injekt.getInstance( object : FullTypeReference<AppConfig>() {}.type )
	}

	private val network: NetworkClient by lazy {
		Injekt.getInstance( object : FullTypeReference<NetworkClient>() {}.type )
	}

	/**
	 * Built once, then reused for every image request.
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
	 * A null manga_id throws here, before any request is made; requestConfig.config goes with each
	 * call.
	 */
	fun fetchPages( chapter: SChapter ) : Observable<List<Page>> =
		mangaService
			.getChapterPages( chapter.manga_id!!, chapter.chapter_id, requestConfig.config )
			.flatMap(ChapterPagesMapper)

	// Wraps the image call in an observable; ResponseLogger sees each response
	fun fetchPageImage( page: Page): Observable<Response> =
		Observable.unsafeCreate(
			RequestArbiter(
				network.client.newCall(
					RequestBuilder.create( page.imageUrl!!, defaultHeaders )
				)
			)
		).doOnNext(ResponseLogger)

}
