package app.ui.comment

import app.api.ApiClient
import k0.a.a.b.a

/**
 * Declares no members; all behaviour comes from the base a<ApiClient>.
 */
class CommentAdapter : a<ApiClient>()
