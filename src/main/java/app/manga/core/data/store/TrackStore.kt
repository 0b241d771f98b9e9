package app.manga.core.data.store

import android.content.Context

/**
 * The tracker store, one for the app.
 */
class TrackStore(private val context: Context)
