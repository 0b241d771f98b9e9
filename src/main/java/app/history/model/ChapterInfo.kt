/*
 * Chapter contract that adds reading progress, download state, a read-only fetch time and source
 * order to SChapter.
 */
package app.history.model

import com.cyvilix.client.source.model.SChapter
import java.io.Serializable

interface ChapterInfo : SChapter, Serializable {

    var read: Boolean

    var lastPageRead: Long

    var pagesLeft: Int

    var isDownloaded: Boolean

    val dateFetch: Long

    var sourceOrder: Int

    companion object
}
