package app.util

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Copies what the uri points to into a file of the cache folder, keeping its kind's extension, or
 * gives null when it cannot be read.
 */
fun copyUriToFile(context: Context, uri: Uri): File? = try {
    val extension = context.contentResolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        ?: uri.lastPathSegment?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() } ?: "jpg"
    val file = File(context.cacheDir, "picked_${System.currentTimeMillis()}.$extension")
    context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        ?.let { file }
} catch (e: Exception) {
    null
}
