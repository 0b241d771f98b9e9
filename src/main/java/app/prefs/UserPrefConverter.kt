package app.prefs

import android.content.SharedPreferences
import com.github.salomonbrys.kotson.isWildcard
import com.github.salomonbrys.kotson.removeTypeWildcards
import com.google.gson.Gson
import com.cyvilix.client.model.user.User
import e.f.a.a.c
import java.lang.reflect.ParameterizedType

object UserPrefConverter : c.c_2<User> {
    private val gson: Gson = k0.a.a.a.a.a(object : k0.a.a.b.a<Gson>() {}.type) as Gson

    override fun a(key: String, preferences: SharedPreferences): User {
        val json = preferences.getString(key, "")
        return when {
            // Missing or empty JSON yields User.empty() rather than a parse.
            json.isNullOrEmpty() -> User.empty()
            else -> {
                val type = UserTypeToken().type
                // Wildcards are stripped from the token's type before Gson deserializes with it.
                val rawType = if (type is ParameterizedType && type.isWildcard()) type.rawType else type.removeTypeWildcards()
                val user: User = gson.fromJson(json, rawType)
                user
            }
        }
    }

    /**
     * Saved as JSON by the same gson instance used for reading.
     */
    override fun a(key: String, value: User, editor: SharedPreferences.Editor) {
        editor.putString(key, gson.toJson(value))
    }
}
