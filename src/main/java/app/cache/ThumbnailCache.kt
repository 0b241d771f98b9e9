/*
 * Names cover image files by the MD5 hex of their URL inside a covers directory; it only builds
 * paths and neither reads nor writes the files.
 */
package app.cache

import android.content.Context
import app.async.HexEncoder
import java.io.File
import java.security.MessageDigest

class ThumbnailCache(private val context: Context) {

	/**
	 * The apply binds to the fallback File alone, so mkdirs runs only when no external files
	 * directory is available.
	 */
	private val directory: File = context
		.getExternalFilesDir("covers") ?: File(context.filesDir, "covers").apply { mkdirs() }

	fun getThumbnailFile(thumbnailUrl: String): File {
		// MD5 of the url as lower-case hex
		val bytes = thumbnailUrl.toByteArray(Charsets.UTF_8)
		val digest = MessageDigest.getInstance("MD5").digest(bytes)
		val hex = CharArray(digest.size shl 1)
		var i = 0
		for (byte in digest) {
			hex[i++] = HexEncoder.HEX_CHARS[(byte.toInt() and 0xf0) ushr 4]
			hex[i++] = HexEncoder.HEX_CHARS[byte.toInt() and 0x0f]
		}
		// Unlike ImageCache's entries, the name has no .0 suffix.
		return File(directory, String(hex))
	}
}
