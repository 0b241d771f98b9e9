package app.catalogue.ui

import app.util.toJsonString

class MangaListRequest private constructor(val title: String, val listType: String, val argsJson: String) {
    companion object {

        /**
         * Returns the request serialized as JSON text, not a MangaListRequest.
         */
        fun latestUpdates(): String {
            return MangaListRequest(
                title = "اخر التحديثات",
                listType = "latest_new",
                argsJson = """{"arg_list_type":"latest_new","sort_by":"latest"}"""
            ).toJsonString()
        }


    }
}
