package app.chapter.bind

import app.history.model.ChapterInfo

class ChapterFilter(private val downloadedOnly: Boolean) : i0.a0.n<Any, Any> {

    override fun a(chapters: Any): Any {
        return (chapters as List<ChapterInfo>).let {
            when {
                // With downloadedOnly false, the same list instance is returned unfiltered.
                downloadedOnly -> it.filter { it.isDownloaded }
                else -> it
            }
        }
    }
}
