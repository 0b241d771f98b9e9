package app.network

import app.data.ErrorBody
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Declares no members; only fixes the type argument to ErrorBody.
 */
class ErrorBodyToken : FullTypeReference<ErrorBody>()
