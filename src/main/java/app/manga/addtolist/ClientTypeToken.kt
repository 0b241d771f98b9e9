/*
 * Captures the full ApiClient type so Injekt can find it.
 */
package app.manga.addtolist

import app.api.ApiClient
import uy.kohesive.injekt.api.FullTypeReference

class ClientTypeToken : FullTypeReference<ApiClient>()
