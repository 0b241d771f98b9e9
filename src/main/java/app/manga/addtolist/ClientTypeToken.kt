package app.manga.addtolist

import app.api.ApiClient
import inject.core.api.types.TypeToken

/**
 * The subclass carries the ApiClient type argument for the Injector lookup.
 */
class ClientTypeToken : TypeToken<ApiClient>()
