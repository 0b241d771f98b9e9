/*
 * Turns any object into JSON using Injekt's registered Gson.
 */
package app.util

import com.google.gson.Gson
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

fun Any.toJsonString(): String = Injekt.get<Gson>().toJson(this)
