/*
 * Describes one list to fetch: a display title, the list type sent to the API and a JSON string of
 * further arguments. latestUpdates builds the latest-updates request and returns it already
 * serialised.
 */
package app.catalogue.ui

import app.util.toJsonString

class MangaListRequest private constructor(val title: String, val listType: String, val argsJson: String) {

    /**
     * The drawer's lists: the fourth argument is not kept.
     */
    constructor(title: String, listType: String, argsJson: String, extra: Any?) : this(title, listType, argsJson)

    companion object {

        // This returns the JSON text of the request, not a MangaListRequest object.
        fun latestUpdates(): String {
            return MangaListRequest(
                title = "اخر التحديثات",
                listType = "latest_new",
                argsJson = """{"arg_list_type":"latest_new","sort_by":"latest"}"""
            ).toJsonString()
        }


    }
}
