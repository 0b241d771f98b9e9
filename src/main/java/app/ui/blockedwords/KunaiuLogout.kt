package app.ui.blockedwords

import com.cyvilix.client.App

/**
 * Lookups of account.api and account.token sit inside the try, so their exceptions are also swallowed.
 */
class KunaiuLogout(private val account: KunaiuAccount) {
    suspend fun logout() {
        try {
            // advertisingId is used unless it is missing, empty or "0"; then androidId is sent
            account.api.value.logout(account.token.value.accessToken, account.token.value.refreshToken, (App.advertisingId ?: "").let { if (it.isEmpty() || it == "0") App.androidId ?: "" else it })
        } catch (e: Exception) {
            // a failed logout request is ignored
        }
    }
}
