/*
 * A select filter listing the first item of each pair.
 */
package app.logging

import com.cyvilix.client.model.filter.Filter

open class StringSelectFilter(
    displayName: String,
    val vals: Array<out Pair<String, String>>
) : Filter.Select<String>( displayName, vals.map { it.first }.toTypedArray() )
