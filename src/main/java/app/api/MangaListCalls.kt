package app.api

import com.cyvilix.client.api.endpoint.IManga

/**
 * One page (30 manga) of a list: listType and the request's JSON arguments, from offset on.
 */
fun IManga.mangaList(listType: String, offset: Int, argsJson: String) =
    getPublishedManga(listType, 30, offset, argsJson)
