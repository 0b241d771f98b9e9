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
import app.database.resolver.ChapterBatchPutResolver
import app.database.resolver.ChapterPutResolver
import e.k.a.b.e_2
import i0.q
import io.requery.android.database.sqlite.RequerySQLiteOpenHelperFactory.CallbackSQLiteOpenHelper
import io.requery.android.database.sqlite.RequerySQLiteOpenHelperFactory.ConfigurationOptions
import java.util.Collections
import v.a0.z_2

class MangaDatabase(context: Context) : HistoryDao, MangaDao, ChapterDao {

	private val configuration = v.y.a.c.b(context, "manga.db", DatabaseCallback(), false)

	private val storIO: e.k.a.d.d.b

	init {
		val helper = CallbackSQLiteOpenHelper(configuration.a, configuration.b, configuration.c,
			Collections.emptyList<ConfigurationOptions>())
		z_2.b(helper, "Please specify SQLiteOpenHelper instance")
		// Default scheduler only when RxJava is on the classpath
		val scheduler: q? = if (e.k.a.b.b.a_4) i0.f0.a.c() else null
		val mangaTypeMapping = MangaTypeMapping()
		z_2.b(MangaInfo::class.java, "Please specify type")
		z_2.b(mangaTypeMapping, "Please specify type mapping")
		// One type mapping per model class. Only MangaInfo, ChapterInfo and ChapterHistory are
		// registered.
		val typeMappings = HashMap<Class<*>, Any>()
		typeMappings[MangaInfo::class.java] = mangaTypeMapping
		val chapterTypeMapping = ChapterTypeMapping()
		z_2.b(ChapterInfo::class.java, "Please specify type")
		z_2.b(chapterTypeMapping, "Please specify type mapping")
		typeMappings[ChapterInfo::class.java] = chapterTypeMapping
		val historyTypeMapping = HistoryTypeMapping()
		z_2.b(ChapterHistory::class.java, "Please specify type")
		z_2.b(historyTypeMapping, "Please specify type mapping")
		typeMappings[ChapterHistory::class.java] = historyTypeMapping
		val typeMappingFinder = e_2()
		// Wrapped as unmodifiable, so no mappings can be added once construction is done.
		typeMappingFinder.a = Collections.unmodifiableMap(typeMappings)
		storIO = e.k.a.d.d.b(helper, typeMappingFinder, scheduler)
	}

	override fun getManga(id: Long): e.k.a.d.e.b.e_2<MangaInfo> {
		z_2.a("mangas", "Table name is null or empty")
		// The id is bound through "?" instead of being written into the where clause.
		val query = e.k.a.d.f.c(false, "mangas", null, "manga_id = ?", z_2.a(arrayOf(id)),
			null, null, null, null, null, null)
		z_2.b(query, "Please specify query")
		return e.k.a.d.e.b.e_2(storIO, MangaInfo::class.java, query, null)
	}

	override fun getChapter(id: Long): e.k.a.d.e.b.e_2<ChapterInfo> {
		z_2.a("chapters", "Table name is null or empty")
		val query = e.k.a.d.f.c(false, "chapters", null, "chapter_id = ?", z_2.a(arrayOf(id)),
			null, null, null, null, null, null)
		z_2.b(query, "Please specify query")
		return e.k.a.d.e.b.e_2(storIO, ChapterInfo::class.java, query, null)
	}

	override fun getChapters(manga: MangaInfo): e.k.a.d.e.b.d<ChapterInfo> {
		z_2.a("chapters", "Table name is null or empty")
		// Matches on manga_id, so the result is every chapter of that manga, which may be none.
		val query = e.k.a.d.f.c(false, "chapters", null, "manga_id = ?", z_2.a(arrayOf(manga.manga_id)),
			null, null, null, null, null, null)
		z_2.b(query, "Please specify query")
		return e.k.a.d.e.b.d(storIO, ChapterInfo::class.java, query, null)
	}

	/**
	 * The explicit ChapterBatchPutResolver replaces the resolver registered for ChapterInfo.
	 * saveChapters passes null and keeps the registered one.
	 */
	override fun putChapters(chapters: List<ChapterInfo>): e.k.a.d.e.c.c<ChapterInfo> =
		e.k.a.d.e.c.c(storIO, chapters, ChapterBatchPutResolver(), true)

	// Uses the put resolver of the chapter type mapping
	override fun saveChapters(chapters: List<ChapterInfo>): e.k.a.d.e.c.c<ChapterInfo> =
		e.k.a.d.e.c.c(storIO, chapters, null, true)

	/**
	 * A null resolver means the one from MangaTypeMapping is used.
	 */
	override fun putManga(manga: MangaInfo): e.k.a.d.e.c.d<MangaInfo> = e.k.a.d.e.c.d(storIO, manga, null)

	override fun putChapter(chapter: ChapterInfo): e.k.a.d.e.c.d<ChapterInfo> =
		e.k.a.d.e.c.d(storIO, chapter, ChapterPutResolver())
}
