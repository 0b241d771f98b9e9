package app.recommend

import app.api.ApiClient

/**
 * This only fixes the base type argument to ApiClient.
 */
class RecommendsPresenterBase : k0.a.a.b.a<ApiClient>()
