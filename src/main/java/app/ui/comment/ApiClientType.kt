package app.ui.comment

import app.api.ApiClient
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Declares no members; all behaviour comes from the base a<ApiClient>.
 */
class CommentAdapter : FullTypeReference<ApiClient>()
