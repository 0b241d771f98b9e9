// Stand-in for the io.wax911.support social sign-in library's Facebook revoke callback: it has
// nothing to do after the revoke.
package io.wax911.support.facebook

import android.content.Context
import com.facebook.GraphRequest

class FacebookRevokeCallback(private val context: Context?, private val next: Any?) : GraphRequest.Callback {
    override fun onCompleted(request: GraphRequest) = Unit
}
