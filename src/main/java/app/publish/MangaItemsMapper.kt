/*
 * Wraps each SMangaImpl in a CatalogueMangaItem that shares one preference, and keeps the Int; for
 * example, (2, [a, b]) becomes (2, [item(a), item(b)]).
 */
package app.publish

import app.catalogue.ui.CatalogueMangaItem
import com.cyvilix.client.source.model.SMangaImpl
import com.f2prateek.rx.preferences.Preference
import rx.functions.Func1

class MangaItemsMapper(private val prefs: Preference<Boolean>) : Func1<Pair<Int, List<SMangaImpl>>, Pair<Int, List<CatalogueMangaItem>>> {
    override fun call(result: Pair<Int, List<SMangaImpl>>): Pair<Int, List<CatalogueMangaItem>> {
        return result.first to result.second.map { CatalogueMangaItem(it, prefs) }
    }
}
