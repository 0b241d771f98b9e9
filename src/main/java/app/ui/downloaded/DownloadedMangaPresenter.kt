/*
 * On create, and again each time loadDownloadedManga is called, reads the chapters flagged
 * downloaded, groups them by manga, checks each against the files ChapterStore reports, and hands
 * the manga that still have files, with their counts, to the view. The database and ChapterStore
 * are fetched from Injekt through the type tokens on first use.
 */
package app.ui.downloaded

import android.os.Bundle
import app.base.presenter.BasePresenter
import app.database.MangaDatabase
import app.history.model.ChapterInfo
import app.history.model.DownloadedManga
import app.manga.core.data.chapter.ChapterStore
import com.pushtorefresh.storio.sqlite.queries.Query
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uy.kohesive.injekt.Injekt

/**
 * Loads the manga that have downloaded chapters in manga.db, with the count of those chapters.
 */
class DownloadedMangaPresenter : BasePresenter<DownloadedMangaController>() {

    val db: MangaDatabase by lazy { Injekt.getInstance<MangaDatabase>(MangaDatabaseTypeToken().type) }

    private val downloadManager: ChapterStore by lazy { Injekt.getInstance<ChapterStore>(ChapterStoreTypeToken().type) }

    var subscription: Subscription? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        loadDownloadedManga()
    }

    fun loadDownloadedManga() {
        // The query, manga lookups and file checks run blocking on the io scheduler and the list
        // is delivered on the main thread; a chapter with a null manga_id throws in groupBy. Each
        // call overwrites subscription with the newest one.
        subscription = Observable.fromCallable {
            db.db.get().listOfObjects(ChapterInfo::class.java)
                .withQuery(Query.builder().table("chapters").where("downloaded = ?").whereArgs(1).build())
                .prepare().executeAsBlocking()
                .groupBy { it.manga_id!! }
                .mapNotNull { (mangaId, chapters) ->
                    val manga = db.getManga(mangaId).executeAsBlocking() ?: return@mapNotNull null
                    // A chapter whose files are gone is not counted.
                    val count = chapters.count { downloadManager.isDownloaded(it, manga, false) }
                    // A manga with two flagged chapters but no files on disk gets count 0 and is
                    // dropped, while one with three flagged and one present is listed with 1.
                    if (count > 0) DownloadedManga(manga, count) else null
                }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeReplay({ view, list -> view.setDownloadedManga(list) })
    }
}
