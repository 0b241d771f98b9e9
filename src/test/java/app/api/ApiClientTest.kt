/*
 * Exercises the app's API client against a local server: a typed list call, the refresh that
 * retries a call made with an expired token, a failed refresh that signs out, and the correction
 * of response envelopes. Each test starts a server on a free port and stores its URL as
 * api_base_url before any call. The prefs and api getters look up Injekt on every read rather than
 * holding one instance.
 */
package app.api

import android.preference.PreferenceManager
import app.prefs.AppPreferences
import com.cyvilix.client.api.converter.BodyConverter.ResponseBodyConverter.RawResponse
import com.cyvilix.client.api.endpoint.AuthEndpoint
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.api.endpoint.UserEndpoint
import com.cyvilix.client.model.oauth.WebToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ApiServer
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    private lateinit var server: ApiServer
    private val prefs get() = Injekt.get<AppPreferences>()
    private val api get() = Injekt.get<ApiClient>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // commit() writes synchronously, so the base URL is stored before the first request is
        // built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("api_base_url", server.url()).commit()
    }

    @After
    fun stopServer() = server.stop()

    /** Signs in as the seeded reader and keeps the session as the login screen does. */
    private fun logIn(): WebToken {
        val auth = api.createService(AuthEndpoint::class.java)
            .login("reader@example.test", "reader-pass", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", null)
            .toBlocking().single().body()!!.response!!
        val token = WebToken(auth.access_token, auth.expires_in, auth.token_type, auth.scope, auth.refresh_token)
        token.calculateExpires(System.currentTimeMillis())
        prefs.setAuthenticated(true)
        prefs.userPref().set(auth.data)
        prefs.saveWebToken(token)
        return token
    }

    @Test
    fun typedCallComesBackAsModels() {
        val page = api.createService(IManga::class.java)
            .getPublishedManga("filter", 30, 0, """{"arg_list_type":"filter","manga_status":"All","sort_by":"manga_name","sort_by_direction":"ASC"}""")
            .toBlocking().single().response!!.data!!
        assertTrue(page.isNotEmpty())
        // The filter sorts by manga_name ascending, so the page must already equal its own sorted
        // titles.
        assertEquals(page.map { it.title }.sorted(), page.map { it.title })
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        val old = logIn()
        server.expireAccessTokens()

        val response = api.createService(UserEndpoint::class.java).getUser().toBlocking().single()

        assertTrue(response.isSuccessful)
        assertEquals(prefs.userPref().get()!!.user_id, response.body()!!.response!!.user_id)
        // A changed stored access token shows the refresh ran and its result was saved.
        assertNotEquals(old.access_token, prefs.getWebToken()!!.access_token)
    }

    @Test
    fun failedRefreshLogsOut() {
        // Keeps the fresh session but swaps in a refresh token that the server refuses.
        prefs.saveWebToken(logIn().copy(refresh_token = "revoked"))
        server.expireAccessTokens()

        val response = api.createService(UserEndpoint::class.java).getUser().toBlocking().single()

        // The caller still receives the 401, while the client has signed out and emptied the
        // stored user.
        assertEquals(401, response.code())
        assertFalse(prefs.isAuthenticated())
        assertTrue(prefs.userPref().get()!!.isEmpty)
    }

    @Test
    fun envelopeRules() {
        // An empty array body becomes a null response; empty arrays inside an object become empty
        // objects, and the object is wrapped under response.
        assertEquals("""{"response":null}""", RawResponse.correctJsonFormat("[]"))
        assertEquals("""{"response":{"related_manga":{},"related_recommendations":{}}}""",
            RawResponse.correctJsonFormat("""{"related_manga":[],"related_recommendations":[]}"""))
    }
}
