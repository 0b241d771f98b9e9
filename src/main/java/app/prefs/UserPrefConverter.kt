/*
 * Lets an rx Preference store a User as one JSON string, written by set with a Gson from Injekt
 * and parsed back by get, which returns User.empty() when the key holds nothing or an empty
 * string.
 */
package app.prefs

import android.content.SharedPreferences
import com.github.salomonbrys.kotson.isWildcard
import com.github.salomonbrys.kotson.typeToken
import com.google.gson.Gson
import com.cyvilix.client.model.user.User
import com.f2prateek.rx.preferences.Preference
import java.lang.reflect.ParameterizedType
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

object UserPrefConverter : Preference.Adapter<User> {
    private val gson: Gson = Injekt.getInstance<Any>(object : FullTypeReference<Gson>() {}.type) as Gson

    override fun get(key: String, preferences: SharedPreferences): User {
        val json = preferences.getString(key, "")
        return when {
            json.isNullOrEmpty() -> User.empty()
            else -> {
                val type = UserTypeToken().type
                // User is not generic, so its token type is a plain Class and the else branch
                // supplies the User type. Malformed JSON makes fromJson throw on the next line.
                val rawType = if (type is ParameterizedType && type.isWildcard()) type.rawType else typeToken<User>()
                val user: User = gson.fromJson(json, rawType)
                user
            }
        }
    }

    override fun set(key: String, value: User, editor: SharedPreferences.Editor) {
        editor.putString(key, gson.toJson(value))
    }
}
