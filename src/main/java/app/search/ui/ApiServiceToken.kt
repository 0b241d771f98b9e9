package app.search.ui

import app.api.ApiClient

/**
 * SearchPresenter's pager passes its type when obtaining the ApiClient.
 */
class ApiServiceToken: k0.a.a.b.a<ApiClient>()
