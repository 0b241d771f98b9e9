package app.cache

import com.google.gson.reflect.TypeToken
import com.cyvilix.client.source.model.Page

/**
 * Gson type token for the page list of a chapter.
 */
class PageListTypeToken : TypeToken<List<Page>>()
