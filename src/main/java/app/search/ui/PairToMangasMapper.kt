/*
 * Turns a page number with raw manga models into the same page number with catalogue items, each
 * tied to the list-mode preference; SearchPresenter.search runs it on the io scheduler.
 */
package app.search.ui

import app.catalogue.ui.CatalogueMangaItem
import com.cyvilix.client.source.model.SMangaImpl
import com.f2prateek.rx.preferences.Preference
import rx.functions.Func1

class PairToMangasMapper(private val listModePref: Preference<Boolean>): Func1<Pair<Int, List<SMangaImpl>>, Pair<Int, List<CatalogueMangaItem>>>{
    override fun call(res: Pair<Int, List<SMangaImpl>>): Pair<Int, List<CatalogueMangaItem>> {
        // An empty page gives an empty item list with the page number kept.
        val mangas = res.second.mapTo(mutableListOf<CatalogueMangaItem>()) { manga ->
            CatalogueMangaItem(manga, listModePref)
        }
        return Pair(res.first, mangas)
    }
}
