package app.network

import okhttp3.ResponseBody
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Declares no members; only fixes the type argument to ResponseBody.
 */
class ErrorBodyToken : FullTypeReference<ResponseBody>()
