package app.manga.core.backup.track

import android.content.Context

/**
 * The tracker data kept for backups, one for the app.
 */
class TrackDatabase(private val context: Context)
