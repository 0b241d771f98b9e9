package app.update.check

import app.api.ApiClient
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Type reference used to look up [ApiClient] through the injector
 */
class ApiTypeToken : FullTypeReference<ApiClient>()
