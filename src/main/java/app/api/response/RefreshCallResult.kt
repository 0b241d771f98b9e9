package app.api.response

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.oauth.WebToken
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.IOException

/**
 * Runs the token refresh call once, when built: container is the parsed answer (null when the call
 * failed), rawBody the error body that the caller closes.
 */
class RefreshCallResult(state: SessionState, call: Call<ContainerV2<WebToken>>) {

    var container: ContainerV2<WebToken>? = null
    var rawBody: ResponseBody? = null

    init {
        if (state.active) {
            try {
                val response = call.execute()
                container = response.body()
                rawBody = response.errorBody()
            } catch (e: IOException) {
                container = null
            }
        }
    }
}
