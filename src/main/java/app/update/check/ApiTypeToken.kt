package app.update.check

import app.api.ApiClient

/**
 * Type reference used to look up [ApiClient] through the injector
 */
class ApiTypeToken : k0.a.a.b.a<ApiClient>()
