package app.data

/**
 * The body of a refused response, as retrofit hands it on (`Response.errorBody()`).
 */
typealias ErrorBody = okhttp3.ResponseBody
