package app.manga.core.backup

import android.content.Context

/**
 * Reads and writes backups, one for the app.
 */
class BackupIo(private val context: Context)
