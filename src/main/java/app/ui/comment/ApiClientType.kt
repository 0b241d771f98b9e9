package app.ui.comment

import app.api.ApiClient
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Declares no members; all behaviour comes from the base FullTypeReference<ApiClient>.
 */
class ApiClientType : FullTypeReference<ApiClient>()
