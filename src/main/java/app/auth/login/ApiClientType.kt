package app.auth.login

import app.api.ApiClient

/**
 * Used like the anonymous subclasses in AuthSelectionPresenter, keeping ApiClient as the type
 * argument for the .type lookup.
 */
class ApiClientType : k0.a.a.b.a<ApiClient>()
