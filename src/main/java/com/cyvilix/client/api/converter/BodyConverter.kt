/*
 * Retrofit converter factory that reads every response body as an envelope whose string field
 * result holds the real payload. That string is wrapped as {"response":...}, a few empty arrays
 * are rewritten as objects, and Gson then maps the result to the requested type. Gson is resolved
 * lazily from Injekt. Any failure, including a missing result, prints the stack trace and yields
 * null, and the body is closed in every case.
 */
package com.cyvilix.client.api.converter

import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import uy.kohesive.injekt.injectLazy

class BodyConverter : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // This converter is returned for every type and annotation set, so factories registered
        // after this one are never asked to convert responses.
        return ResponseBodyConverter<Any>(type)
    }

    class ResponseBodyConverter<T>(
        val type: Type
    ) : Converter<ResponseBody, T?> {
        private val gson: Gson by injectLazy()

        private fun buildObjectFrom(json: String): T? {
            // The target type is the one Retrofit requested, so it has to map the wrapped
            // top-level "response" key.
            return gson.fromJson(json, type)
        }

        override fun convert(value: ResponseBody): T? {
            return try {
                val json = value.string()
                val result = gson.fromJson<RawResponse>(json).run {
                    // When result is absent or null, the !! throws, and the catch below turns that
                    // into a null return.
                    val correctedJson = RawResponse.correctJsonFormat(this.result!!)
                    buildObjectFrom(correctedJson)
                }
                return result
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                // This runs after the return value is computed, so the stream is released on both
                // success and failure.
                value.close()
            }
        }

        data class RawResponse(val result: String?) {
            companion object {
                /**
                 * Wraps [response] to fit the format "{"response":[response]}".
                 *
                 * @param response the response to wrap
                 */
                private fun wrap(response: String) = """{"response":$response}"""

                /**
                 * Wraps [json] and corrects it:
                 * 1. When [json] is an empty array, the result is {"response":null}.
                 * 2. Empty related_manga and related_recommendations arrays become empty objects.
                 *
                 * @param json the json string to be corrected
                 * @return corrected json string
                 */
                fun correctJsonFormat(json: String): String {
                    var s = wrap(json)
                    // Example: json "[]" wraps to {"response":[]} and becomes {"response":null};
                    // "[ ]" with a space fails the exact match and is kept.
                    s = if (s == """{"response":[]}""") """{"response":null}""" else s
                    // The check runs on the raw json, but the replacement is made in the wrapped
                    // string and covers every occurrence. For example, "related_manga":[] anywhere
                    // becomes "related_manga":{}; only the form without spaces matches.
                    s = if (json.contains("\"related_manga\":[]")) s.replace(
                        "\"related_manga\":[]",
                        "\"related_manga\":{}"
                    ) else s
                    s = if (json.contains("\"related_recommendations\":[]")) s.replace(
                        "\"related_recommendations\":[]",
                        "\"related_recommendations\":{}"
                    ) else s
                    return s
                }
            }
        }
    }
}
