/*
 * Maps image URLs to files in a disk LRU cache under the app's cache directory, naming each entry
 * by the MD5 hex of its URL. getImageFile only builds the path, while hasImage asks the cache
 * itself. The class also holds the lazily created Gson and the chapter key that PageListLoader
 * hashes in the same way.
 */
package app.cache

import android.content.Context
import app.async.HexEncoder
import app.history.model.ChapterInfo
import com.jakewharton.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import java.security.MessageDigest

class ImageCache(private val context: Context) {

	val gson = lazy(GsonFactory)
	/**
	 * Opening can throw IOException, so constructing this class can too. App version 1 and one
	 * value per entry put each entry's data in value 0, which is the file named key.0.
	 */
	val diskCache = DiskLruCache.open(File(context.cacheDir, "chapter_disk_cache"), 1, 1, CHAPTER_CACHE_SIZE)

	fun getImageFile(imageUrl: String): File {
		// MD5 of the url as lower-case hex
		val bytes = imageUrl.toByteArray(Charsets.UTF_8)
		val digest = MessageDigest.getInstance("MD5").digest(bytes)
		val hex = CharArray(digest.size shl 1)
		var i = 0
		for (byte in digest) {
			// Masking before the shift drops the sign extension from toInt. Byte 0xA5 becomes -91,
			// which masks to 0xA0 and shifts to index 10; its low nibble then gives index 5.
			hex[i++] = HexEncoder.HEX_CHARS[(byte.toInt() and 0xf0) ushr 4]
			hex[i++] = HexEncoder.HEX_CHARS[byte.toInt() and 0x0f]
		}
		return File(diskCache.directory, "${String(hex)}.0")
	}

	fun hasImage(imageUrl: String): Boolean {
		return try {
			val bytes = imageUrl.toByteArray(Charsets.UTF_8)
			val digest = MessageDigest.getInstance("MD5").digest(bytes)
			val hex = CharArray(digest.size shl 1)
			var i = 0
			for (byte in digest) {
				hex[i++] = HexEncoder.HEX_CHARS[(byte.toInt() and 0xf0) ushr 4]
				hex[i++] = HexEncoder.HEX_CHARS[byte.toInt() and 0x0f]
			}
			// Any IOException from the lookup counts as a miss.
			// A hit's snapshot holds the entry's file open, so it is closed straight away.
			diskCache.get(String(hex))?.also { it.close() } != null
		} catch (e: IOException) {
			false
		}
	}

	/**
	 * There is no separator, so manga 12 with url /c/3 gives 12/c/3.
	 */
	fun chapterKey(chapter: ChapterInfo): String = chapter.manga_id.toString() + chapter.url

	companion object {
		/**
		 * Maximum total size in bytes given to DiskLruCache.open; least recently used entries are
		 * evicted once it is passed.
		 */
		const val CHAPTER_CACHE_SIZE = 78643200L
	}
}
