/*
 * Gives a reusable Injekt type reference for looking up the ApiClient instance.
 */
package app.auth.login

import app.api.ApiClient
import uy.kohesive.injekt.api.FullTypeReference

class ApiClientType : FullTypeReference<ApiClient>()
