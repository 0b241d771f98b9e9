/*
 * Injekt type reference that keeps the full ApiClient type for injection lookups.
 */
package app.recommend

import app.api.ApiClient

class ApiClientType : uy.kohesive.injekt.api.FullTypeReference<ApiClient>()
