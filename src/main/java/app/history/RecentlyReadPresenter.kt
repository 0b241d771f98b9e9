package app.history

import android.database.Cursor
import android.os.Bundle
import app.base.presenter.BasePresenter
import app.database.MangaDatabase
import app.db.mapping.ChapterGetResolver
import app.db.mapping.HistoryGetResolver
import app.db.mapping.MangaGetResolver
import app.history.model.ChapterHistory
import app.history.model.MangaChapterHistory
import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio.sqlite.queries.RawQuery
import rx.android.schedulers.AndroidSchedulers
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Lists the reading history from manga.db, newest first, and follows its changes.
 */
class RecentlyReadPresenter(val db: MangaDatabase = Injekt.get()) : BasePresenter<RecentlyReadController>() {

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        subscriptions.add(db.db.get()
            .listOfObjects(MangaChapterHistory::class.java)
            .withQuery(RawQuery.builder().query(RECENT_QUERY).observesTables("history").build())
            .withGetResolver(MangaChapterHistoryGetResolver)
            .prepare()
            .asRxObservable()
            .map { rows -> rows.map { RecentItem(it) } }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(deliverLatestCache())
            .subscribe(split { view, items -> view.adapter?.updateDataSet(items) }))
    }

    /**
     * Deletes the given history rows; the list follows through the query's table observation.
     */
    fun removeHistory(histories: List<ChapterHistory>) {
        db.db.delete().objects(histories).prepare().executeAsBlocking()
    }

    /**
     * Reads a joined row with the resolvers of each table. The chapter's columns come first, so
     * url and manga_id are the chapter's; the manga's url is read from its alias.
     */
    private object MangaChapterHistoryGetResolver : DefaultGetResolver<MangaChapterHistory>() {
        override fun mapFromCursor(cursor: Cursor): MangaChapterHistory {
            val manga = MangaGetResolver().mapFromCursor(cursor)
            manga.url = cursor.getString(cursor.getColumnIndexOrThrow("manga_url"))
            return MangaChapterHistory(manga, ChapterGetResolver().mapFromCursor(cursor), HistoryGetResolver().mapFromCursor(cursor))
        }
    }

    private companion object {
        const val RECENT_QUERY = """SELECT chapters.*, mangas.*, mangas.url AS manga_url, history.*
            FROM history
            JOIN chapters ON chapters.chapter_id = history.history_chapter_id
            JOIN mangas ON mangas.manga_id = chapters.manga_id
            ORDER BY history.history_last_read DESC"""
    }
}
