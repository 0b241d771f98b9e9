/*
 * Wraps the app's default SharedPreferences in one class that hands out typed settings, either as
 * plain values read on each call or as rx Preference objects that callers can also observe. Both
 * views use the same store, so a value written through prefs.edit() is what the matching
 * Preference reads. The web token, the user and the genre list are kept as JSON strings, handled
 * by a Gson taken from Injekt. The user and genres go through the converter objects, and the web
 * token is handled in this class. Several members are aliases that read or write the same key.
 */
package app.prefs

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import com.github.salomonbrys.kotson.isWildcard
import com.github.salomonbrys.kotson.typeToken
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvilix.client.model.filter.Genre
import com.cyvilix.client.model.oauth.WebToken
import com.cyvilix.client.model.user.User
import com.f2prateek.rx.preferences.Preference
import com.f2prateek.rx.preferences.RxSharedPreferences
import java.lang.reflect.ParameterizedType
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

class AppPreferences(val context: Context) {
    val prefs =
        PreferenceManager.getDefaultSharedPreferences(context)

    init {
        // Construction fails here with an IllegalStateException, so no later editor call meets a
        // null store.
        checkNotNull(prefs) { "preferences == null" }
    }

    val rxPrefs = RxSharedPreferences.create(prefs)

    val sharedPreferences get() = prefs
    private val filesDirUri = Uri.fromFile(context.filesDir)
    /**
     * Resolved from Injekt on first use, not at construction, so the Gson binding only has to be
     * registered before a token is first saved or read.
     */
    private val gsonLazy: Lazy<Gson> = lazy { Injekt.getInstance<Any>(GsonTypeToken().type) as Gson }

    fun saveWebToken(webToken: WebToken) {
        val token = gsonLazy.value.toJson(webToken)
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getWebToken call right after already sees the new JSON.
        prefs.edit().putString("auth_web_token", token).apply()
    }

    fun setAuthenticatedBySocial(authenticated: Boolean) {
        prefs.edit().putBoolean("authenticated_by_social", authenticated).apply()
    }

    fun catalogueAsList(): Preference<Boolean> =
        rxPrefs.getBoolean("pref_display_catalogue_as_list", false)

    /**
     * Read straight from prefs on each call rather than as a Preference, so callers get the
     * current value but no stream of changes.
     */
    fun commentOrder(): Int {
        return prefs.getInt("comment_order", 0)
    }

    fun cropBorders(): Preference<Boolean> = rxPrefs.getBoolean("crop_borders", false)

    fun cropBordersWebtoon(): Preference<Boolean> =
        rxPrefs.getBoolean("crop_borders_webtoon", false)

    /**
     * The default is the file URI of the app's internal files directory, taken once when this
     * object is built.
     */
    fun downloadDirectory(): Preference<String> =
        rxPrefs.getString("download_directory", filesDirUri.toString())

    fun finishDownloading(): Preference<Int> =
        rxPrefs.getInteger("finish_downloading", 0)

    fun forceUpdate(): Preference<Boolean> =
        rxPrefs.getBoolean("force_update", false)

    fun fullscreen(): Preference<Boolean> = rxPrefs.getBoolean("fullscreen", true)

    fun getWebToken(): WebToken? {
        val token = prefs.getString("auth_web_token", "")
        return when {
            // A missing key gives the empty default, which, like a stored null, maps to a null
            // token.
            !token.isNullOrEmpty() -> {
                val type = WebTokenTypeToken().type
                // WebToken is not generic, so the token's type is a plain Class and the else
                // branch gives Gson the WebToken type from kotson's typeToken.
                val rawType = if (type is ParameterizedType && type.isWildcard()) type.rawType else typeToken<WebToken>()
                // Malformed stored JSON makes Gson throw here rather than return null.
                val webToken: WebToken = gsonLazy.value.fromJson(token, rawType)
                webToken
            }
            else -> null
        }
    }

    fun isAuthenticated() = prefs.getBoolean("authenticated", false)

    fun isLoggedIn() = isAuthenticated()

    /**
     * Each setter below has an explicit JVM name because its default name, setAuthenticated and
     * the like, would clash with the function of the same signature, and this getter's default
     * name would clash with isAuthenticated().
     */
    var isAuthenticated: Boolean
        @JvmName("authenticated") get() = isAuthenticated()
        @JvmName("putAuthenticated") set(value) = setAuthenticated(value)

    var authenticated: Boolean
        get() = isAuthenticated()
        @JvmName("putAuthenticated2") set(value) = setAuthenticated(value)

    var isAuthenticatedBySocial: Boolean
        get() = prefs.getBoolean("authenticated_by_social", false)
        @JvmName("putAuthenticatedBySocial") set(value) = setAuthenticatedBySocial(value)

    var authenticatedBySocial: Boolean
        get() = isAuthenticatedBySocial
        @JvmName("putAuthenticatedBySocial2") set(value) = setAuthenticatedBySocial(value)

    var authenticatedProvider: String?
        get() = prefs.getString("authenticated_provider", null)
        @JvmName("putAuthenticatedProvider") set(value) = setAuthenticatedProvider(value)

    fun webToken() = getWebToken()

    fun loggedUser() = userPref()

    fun user() = SavedUser(userPref())

    /**
     * The signed-in user as the profile reads it: the stored one or the empty user, saved whole.
     */
    class SavedUser(private val pref: Preference<User>) {
        // The elvis fallback covers a null from the preference, so callers always receive a User.
        fun get(): User = pref.get() ?: User.empty()

        fun save(user: User) = pref.set(user)
    }

    fun isDarkTheme() = prefs.getBoolean("pref_theme_key", false)

    fun keepScreenOn() = rxPrefs.getBoolean("pref_keep_screen_on_key", true)

    fun secondAppAuthWebToken() = prefs.getString("kuaniu_auth_web_token", "")

    val kuaniuAuthWebToken: String? get() = secondAppAuthWebToken()

    fun kuaniuAuthWebToken() = secondAppAuthWebToken()

    fun enableTransitions() = rxPrefs.getBoolean("pref_enable_transitions_key", true)

    fun notificationNoteRead() = rxPrefs.getBoolean("notifiaction_note_read", false)

    fun secondAppCheck() = rxPrefs.getBoolean("second_app_check", false)

    /**
     * The default applies while the key is absent. Once a value is stored, UserPrefConverter
     * decodes the JSON and itself falls back to User.empty() for an empty string.
     */
    fun userPref(): Preference<User> =
        rxPrefs.getObject("auth_user", User.empty(), UserPrefConverter)

    /**
     * This follows the same pattern as userPref, with the default genre list as the fallback both
     * for an absent key and for an empty string.
     */
    fun genresPref(): Preference<List<Genre>> =
        rxPrefs.getObject("manga_genres", Genre.defaultGenres(), GenreListPrefConverter)

    // 是否显示页面序号
    fun showPageNumber() = rxPrefs.getBoolean("pref_show_page_number_key", true)

    fun readerTheme() = rxPrefs.getInteger("pref_reader_theme_key", 1)

    fun replyOrder(): Int = prefs.getInt("reply_order", 0)

    fun setAuthenticated(authenticated: Boolean) {
        prefs.edit().putBoolean("authenticated", authenticated).apply()
    }

    fun setAuthenticatedProvider(provider: String?) {
        // SharedPreferences treats a null value as removing the key, so the getter then reads null
        // again.
        prefs.edit().putString("authenticated_provider", provider).apply()
    }

    /**
     * Whether the manga screen has been opened once.
     */
    fun seenPref() = rxPrefs.getBoolean("seen_manga_screen", false)

    fun applicationNotificationNote() = rxPrefs.getString("application_notification_note", "")

    /**
     * Stores the string as given, whereas saveWebToken serializes an object first.
     */
    fun setSecondAppAuthWebToken(json: String) {
        prefs.edit().putString("kuaniu_auth_web_token", json).apply()
    }

    /**
     * The app API's base URL: the server the code names, unless the setting points elsewhere (a
     * local server that stands in for it).
     */
    fun apiBaseUrl(): String = prefs.getString("api_base_url", null) ?: "https://api.example/"

    /**
     * The tracker API's base URL, likewise.
     */
    fun trackerBaseUrl(): String = prefs.getString("tracker_base_url", null) ?: "https://api.kunaiu.com/"

    /**
     * Only its type is used, as the target type given to Gson in getWebToken.
     */
    private class WebTokenTypeToken : TypeToken<WebToken>()
    /**
     * Carries the full Gson type for the Injekt lookup in gsonLazy.
     */
    private class GsonTypeToken : FullTypeReference<Gson>()
}
