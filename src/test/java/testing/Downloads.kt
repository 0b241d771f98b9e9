package testing

import android.provider.Settings
import app.database.MangaDatabase
import app.history.model.ChapterImpl
import app.history.model.ChapterInfo
import app.history.model.MangaImpl
import app.history.model.MangaInfo
import app.manga.source.ChapterListMapper
import app.manga.source.PageSource
import com.cyvilix.client.source.model.SMangaImpl
import org.robolectric.RuntimeEnvironment
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The manga and its chapters from the server, saved in manga.db as the manga screen and chapters tab save them. */
fun mangaWithChapters(id: Long): Pair<MangaInfo, List<ChapterInfo>> {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    val api = Injekt.get<PageSource>().mangaService
    val details = api.getMangaInfo(id, "No").toBlocking().first().response as SMangaImpl
    val manga = MangaImpl().apply { copyFrom(details); url = "manga/$id" }
    val chapters = api.getMangaChapter(id, "Yes").flatMap(ChapterListMapper).toBlocking().first()
        .map { ChapterImpl().apply { copyFrom(it); manga_id = id } }
    val db = Injekt.get<MangaDatabase>()
    db.putManga(manga).executeAsBlocking()
    db.putChapters(chapters).executeAsBlocking()
    return manga to chapters
}
