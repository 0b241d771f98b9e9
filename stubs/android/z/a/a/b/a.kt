// Stand-in for the io.wax911.support social sign-in library's Facebook revoke callback, under the
// name the app calls it by (its real name is not known): it has nothing to do after the revoke.
package z.a.a.b

import android.content.Context
import com.facebook.GraphRequest

class a(private val context: Context?, private val next: Any?) : GraphRequest.Callback {
    override fun onCompleted(request: GraphRequest) = Unit
}
