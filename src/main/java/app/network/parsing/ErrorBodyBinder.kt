package app.network.parsing

import app.data.ErrorBody
import k0.a.a.b.a

/**
 * Declares no members; only fixes the type argument to ErrorBody.
 */
class ErrorBodyBinder : a<ErrorBody>()
