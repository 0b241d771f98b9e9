package app.auth.login

import app.api.ApiClient

/**
 * Has no body; all behaviour comes from the inherited class.
 */
class SocialLoginAdapter2 : k0.a.a.b.a<ApiClient>() {
}
