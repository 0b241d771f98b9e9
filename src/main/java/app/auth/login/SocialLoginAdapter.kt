package app.auth.login

import app.logging.config.AppConfig2

/**
 * Has no body; all behaviour comes from the inherited class.
 */
class SocialLoginAdapter : k0.a.a.b.a<AppConfig2>() {
}
