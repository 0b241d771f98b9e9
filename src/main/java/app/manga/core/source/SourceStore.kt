package app.manga.core.source

import android.content.Context

/**
 * The manga source store, one for the app.
 */
class SourceStore(private val context: Context)
