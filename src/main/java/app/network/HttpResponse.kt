package app.network

/**
 * A response of the API as retrofit hands it on, read by the sign-in screen's handlers.
 */
typealias HttpResponse = retrofit2.Response<*>
