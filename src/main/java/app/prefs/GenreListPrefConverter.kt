/*
 * Lets an rx Preference store a list of genres as a single JSON string. set serializes the whole
 * list with a Gson from Injekt, and get parses it back, falling back to the default genres when
 * the key holds nothing or an empty string.
 */
package app.prefs

import android.content.SharedPreferences
import com.github.salomonbrys.kotson.isWildcard
import com.github.salomonbrys.kotson.typeToken
import com.google.gson.Gson
import com.cyvilix.client.model.filter.Genre
import com.f2prateek.rx.preferences.Preference
import java.lang.reflect.ParameterizedType
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

object GenreListPrefConverter : Preference.Adapter<List<Genre>> {
    /**
     * Fetched when the object is first touched, so Injekt must already hold a Gson binding by
     * then.
     */
    private val gson: Gson = Injekt.getInstance<Any>(object : FullTypeReference<Gson>() {}.type) as Gson

    override fun get(key: String, preferences: SharedPreferences): List<Genre> {
        val json = preferences.getString(key, "")
        return when {
            json.isNullOrEmpty() -> Genre.defaultGenres()
            else -> {
                val type = GenreListTypeToken().type
                // The raw type is used only for a wildcard parameterized type. Otherwise the full
                // List<Genre> type lets Gson build Genre elements rather than untyped maps.
                val rawType = if (type is ParameterizedType && type.isWildcard()) type.rawType else typeToken<List<Genre>>()
                val genres: List<Genre> = gson.fromJson(json, rawType)
                genres
            }
        }
    }

    override fun set(key: String, value: List<Genre>, editor: SharedPreferences.Editor) {
        editor.putString(key, gson.toJson(value))
    }
}
