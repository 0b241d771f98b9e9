/*
 * Subclassing FullTypeReference captures Gson's full type for use as an Injekt key.
 */
package app.track.kunaiu

import com.google.gson.Gson
import uy.kohesive.injekt.api.FullTypeReference

class GsonTypeToken: FullTypeReference<Gson>()
