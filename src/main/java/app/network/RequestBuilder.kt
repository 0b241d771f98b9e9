/*
 * Builds an OkHttp request for the URL with the given headers.
 */
package app.network

import okhttp3.Headers
import okhttp3.Request

object RequestBuilder {
    fun create(url: String, headers: Headers): Request = Request.Builder().url(url).headers(headers).build()
}
