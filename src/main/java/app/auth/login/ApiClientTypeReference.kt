/*
 * Subclassing FullTypeReference lets Injekt capture the full ApiClient type.
 */
package app.auth.login

import app.api.ApiClient
import uy.kohesive.injekt.api.FullTypeReference

class ApiClientTypeReference : FullTypeReference<ApiClient>() {
}
