package app.manga.core.data.chapter

import android.content.Context

/**
 * The chapter download manager, one for the app.
 */
class ChapterStore(private val context: Context)
