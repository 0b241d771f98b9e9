package app.recommend2

import app.api.ApiClient
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Full type reference for ApiClient, usable as an Injekt key.
 */
class ServiceProvider : FullTypeReference<ApiClient>()
