/*
 * Captures the ApiClient type as the key for Injekt lookups.
 */
package app.auth.login.register

import app.api.ApiClient
import uy.kohesive.injekt.api.FullTypeReference

class ApiServiceTypeToken : FullTypeReference<ApiClient>()
