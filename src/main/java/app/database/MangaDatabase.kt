/*
 * Opens manga.db through a requery SQLite helper driven by DatabaseCallback and wraps it in one
 * StorIO instance that maps MangaInfo, ChapterInfo and ChapterHistory to rows. Each DAO method
 * only builds a prepared StorIO operation, and nothing touches the database until the caller
 * executes it. Reads select by a single id column, and writes go through either the registered
 * type mappings or an explicit ChapterPutResolver.
 */
package app.database

import android.content.Context
import app.database.dao.ChapterDao
import app.database.dao.HistoryDao
import app.database.dao.MangaDao
import app.db.mapping.ChapterTypeMapping
import app.db.mapping.HistoryTypeMapping
import app.db.mapping.MangaTypeMapping
import app.history.model.ChapterHistory
import app.history.model.ChapterInfo
import app.history.model.MangaInfo
import app.db.mapping.ChapterPutResolver
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.pushtorefresh.storio.internal.Checks
import com.pushtorefresh.storio.internal.Environment
import com.pushtorefresh.storio.internal.TypeMappingFinderImpl
import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping
import com.pushtorefresh.storio.sqlite.impl.DefaultStorIOSQLite
import com.pushtorefresh.storio.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio.sqlite.operations.get.PreparedGetObject
import com.pushtorefresh.storio.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio.sqlite.operations.put.PreparedPutObject
import com.pushtorefresh.storio.sqlite.queries.Query
import rx.Scheduler
import rx.schedulers.Schedulers
import io.requery.android.database.sqlite.RequerySQLiteOpenHelperFactory.CallbackSQLiteOpenHelper
import io.requery.android.database.sqlite.RequerySQLiteOpenHelperFactory.ConfigurationOptions
import java.util.Collections

class MangaDatabase(context: Context) : HistoryDao, MangaDao, ChapterDao {

	/**
	 * Only the context, name and callback are read from this, when the requery helper is built
	 * below.
	 */
	private val configuration = SupportSQLiteOpenHelper.Configuration(context, "manga.db", DatabaseCallback(), false)

	private val storIO: DefaultStorIOSQLite

	/**
	 * Exposes the same StorIO instance that the DAO methods use, for queries they do not cover.
	 */
	val db: DefaultStorIOSQLite
		get() = storIO

	init {
		// No extra configuration options are passed to the requery helper.
		val helper = CallbackSQLiteOpenHelper(configuration.context, configuration.name, configuration.callback,
			Collections.emptyList<ConfigurationOptions>())
		Checks.checkNotNull(helper, "Please specify SQLiteOpenHelper instance")
		// Default scheduler only when RxJava is on the classpath
		val scheduler: Scheduler? = if (Environment.RX_JAVA_IS_IN_THE_CLASS_PATH) Schedulers.io() else null
		val mangaTypeMapping = MangaTypeMapping()
		Checks.checkNotNull(MangaInfo::class.java, "Please specify type")
		Checks.checkNotNull(mangaTypeMapping, "Please specify type mapping")
		// A model class must be registered here before StorIO can get or put it; a class missing
		// from this map has no mapping to resolve.
		val typeMappings = HashMap<Class<*>, SQLiteTypeMapping<*>>()
		typeMappings[MangaInfo::class.java] = mangaTypeMapping
		val chapterTypeMapping = ChapterTypeMapping()
		Checks.checkNotNull(ChapterInfo::class.java, "Please specify type")
		Checks.checkNotNull(chapterTypeMapping, "Please specify type mapping")
		typeMappings[ChapterInfo::class.java] = chapterTypeMapping
		val historyTypeMapping = HistoryTypeMapping()
		Checks.checkNotNull(ChapterHistory::class.java, "Please specify type")
		Checks.checkNotNull(historyTypeMapping, "Please specify type mapping")
		typeMappings[ChapterHistory::class.java] = historyTypeMapping
		val typeMappingFinder = TypeMappingFinderImpl()
		// The finder gets a read-only view of a map nothing else holds, so the mappings cannot
		// change after construction.
		typeMappingFinder.directTypeMapping(Collections.unmodifiableMap(typeMappings))
		storIO = DefaultStorIOSQLite.builder().sqliteOpenHelper(helper).typeMappingFinder(typeMappingFinder).defaultScheduler(scheduler).build()
	}

	override fun getManga(id: Long): PreparedGetObject<MangaInfo> {
		Checks.checkNotEmpty("mangas", "Table name is null or empty")
		// The id is bound to the ? placeholder as an argument rather than joined into the SQL
		// text.
		val query = Query.builder().table("mangas").where("manga_id = ?").whereArgs(id).build()
		Checks.checkNotNull(query, "Please specify query")
		return storIO.get().`object`(MangaInfo::class.java).withQuery(query).prepare()
	}

	override fun getChapter(id: Long): PreparedGetObject<ChapterInfo> {
		Checks.checkNotEmpty("chapters", "Table name is null or empty")
		val query = Query.builder().table("chapters").where("chapter_id = ?").whereArgs(id).build()
		Checks.checkNotNull(query, "Please specify query")
		return storIO.get().`object`(ChapterInfo::class.java).withQuery(query).prepare()
	}

	override fun getChapters(manga: MangaInfo): PreparedGetListOfObjects<ChapterInfo> {
		Checks.checkNotEmpty("chapters", "Table name is null or empty")
		// This condition matches chapters_manga_id_index from DatabaseCallback, so SQLite can find
		// a manga's chapters without scanning the whole table.
		val query = Query.builder().table("chapters").where("manga_id = ?").whereArgs(manga.manga_id).build()
		Checks.checkNotNull(query, "Please specify query")
		return storIO.get().listOfObjects(ChapterInfo::class.java).withQuery(query).prepare()
	}

	/**
	 * The explicit ChapterPutResolver replaces the resolver registered for ChapterInfo.
	 * saveChapters passes null and keeps the registered one.
	 */
	override fun putChapters(chapters: List<ChapterInfo>): PreparedPutCollectionOfObjects<ChapterInfo> =
		storIO.put().objects(chapters).withPutResolver(ChapterPutResolver()).useTransaction(true).prepare()

	// Uses the put resolver of the chapter type mapping
	override fun saveChapters(chapters: List<ChapterInfo>): PreparedPutCollectionOfObjects<ChapterInfo> =
		storIO.put().objects(chapters).useTransaction(true).prepare()

	/**
	 * There is no explicit resolver, so MangaTypeMapping's put resolver decides how the row is
	 * written.
	 */
	override fun putManga(manga: MangaInfo): PreparedPutObject<MangaInfo> = storIO.put().`object`(manga).prepare()

	// The same calls under the names the series screen uses.
	fun getMangaById(id: Long) = getManga(id)

	fun get(id: Long) = getManga(id)

	/**
	 * insertManga and update both run putManga, so they write in exactly the same way, and the put
	 * resolver decides whether a row is inserted or updated.
	 */
	fun insertManga(manga: MangaInfo) = putManga(manga)

	fun update(manga: MangaInfo) = putManga(manga)

	/**
	 * Uses ChapterPutResolver like putChapters, rather than the resolver registered for
	 * ChapterInfo.
	 */
	override fun putChapter(chapter: ChapterInfo): PreparedPutObject<ChapterInfo> =
		storIO.put().`object`(chapter).withPutResolver(ChapterPutResolver()).prepare()
}
