package app.prefs

import android.content.SharedPreferences
import com.github.salomonbrys.kotson.isWildcard
import com.github.salomonbrys.kotson.removeTypeWildcards
import com.google.gson.Gson
import com.cyvilix.client.model.filter.Genre
import e.f.a.a.c
import java.lang.reflect.ParameterizedType

/**
 * JSON round trip of the genre list under one key.
 */
object GenreListPrefConverter : c.c_2<List<Genre>> {
    private val gson: Gson = k0.a.a.a.a.a(object : k0.a.a.b.a<Gson>() {}.type) as Gson

    override fun a(key: String, preferences: SharedPreferences): List<Genre> {
        val json = preferences.getString(key, "")
        return when {
            // Missing or empty JSON yields the default genres instead of being parsed.
            json.isNullOrEmpty() -> Genre.defaultGenres()
            else -> {
                val type = GenreListTypeToken().type
                // Wildcard type arguments are removed so Gson gets a concrete type to build.
                val rawType = if (type is ParameterizedType && type.isWildcard()) type.rawType else type.removeTypeWildcards()
                val genres: List<Genre> = gson.fromJson(json, rawType)
                genres
            }
        }
    }

    override fun a(key: String, value: List<Genre>, editor: SharedPreferences.Editor) {
        editor.putString(key, gson.toJson(value))
    }
}
