package app.ui.blockedwords

import com.cyvilix.client.App

/**
 * Lookups of owner.api and owner.token sit inside the try, so their exceptions are also swallowed.
 */
class KunaiuLogout(private val owner: KunaiuPresenter) {
    suspend fun logout() {
        try {
            // advertisingId is used unless it is missing, empty or "0"; then androidId is sent
            owner.api.value.logout(owner.token.value.accessToken, owner.token.value.refreshToken, (App.advertisingId ?: "").let { if (it.isEmpty() || it == "0") App.androidId ?: "" else it })
        } catch (e: Exception) {
            // a failed logout request is ignored
        }
    }
}
