/*
 * A page of a reader chapter that adds an optional stream supplier and a link back to its owning
 * chapter.
 */
package app.reader.chapter

import com.cyvilix.client.source.model.Page
import java.io.InputStream

class ReaderPage(
    index: Int,
    url: String = "",
    imageUrl: String? = null,
    var streamProvider: (() -> InputStream)? = null,
) : Page(index, url, imageUrl, null) {


    /**
     * This must be assigned before it is read, because a lateinit property throws when accessed
     * uninitialised.
     */
    lateinit var chapter: ReaderChapter

}
