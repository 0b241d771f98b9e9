/*
 * Subclassing FullTypeReference lets Injekt capture the full AppConfig type.
 */
package app.auth.login

import app.config.AppConfig
import uy.kohesive.injekt.api.FullTypeReference

class AppConfigType : FullTypeReference<AppConfig>() {
}
