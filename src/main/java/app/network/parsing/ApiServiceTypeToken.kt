package app.network.parsing

import app.api.ApiClient

/**
 * Its type is the lookup key used to fetch the ApiClient in the initializers.
 */
class ApiServiceTypeToken : k0.a.a.b.a<ApiClient>()
