/*
 * Captures the full List<Genre> generic type for GenreListPrefConverter to hand to Gson.
 */
package app.prefs

import com.google.gson.reflect.TypeToken
import com.cyvilix.client.model.filter.Genre

internal class GenreListTypeToken : TypeToken<List<Genre>>()
