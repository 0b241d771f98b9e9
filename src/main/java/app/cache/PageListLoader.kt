/*
 * Reads a chapter's cached page list back from ImageCache's disk cache. The chapter key is hashed
 * to the same MD5 hex used for entry names, value 0 of the snapshot is read as JSON, and Gson
 * parses it with the type from PageListTypeToken. As a Callable it can be handed to an executor,
 * and hashing and cache errors come out of call as checked exceptions.
 */
package app.cache

import app.async.HexEncoder
import app.history.model.ChapterInfo
import com.github.salomonbrys.kotson.isWildcard
import com.github.salomonbrys.kotson.removeTypeWildcards
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.Callable

class PageListLoader<V>(private val cache: ImageCache, private val chapter: ChapterInfo) : Callable<List<V>> {
	@Throws(IOException::class, NoSuchAlgorithmException::class)
	override fun call(): List<V> {
		val bytes = cache.chapterKey(chapter).toByteArray(Charsets.UTF_8)
		val digest = MessageDigest.getInstance("MD5").digest(bytes)
		val hex = CharArray(digest.size shl 1)
		var i = 0
		for (byte in digest) {
			hex[i++] = HexEncoder.HEX_CHARS[(byte.toInt() and 0xf0) ushr 4]
			hex[i++] = HexEncoder.HEX_CHARS[byte.toInt() and 0x0f]
		}
		val key = String(hex)
		val value = cache.diskCache.get(key)
		// use closes the snapshot and releases its open file, whether parsing succeeds or throws.
		return value.use {
			val gson = cache.gson.value
			val json = it.getString(0)
			val type = PageListTypeToken().type
			// Wildcard list types are read through their raw type
			val rawType: Type = if (type is ParameterizedType && type.isWildcard()) {
				type.rawType
			} else {
				removeTypeWildcards(type)
			}
			// Elements are built from the token's type; V is erased and is not checked here.
			gson.fromJson<List<V>>(json, rawType)
		}
	}
}
