package app.publish

import app.catalogue.ui.CatalogueMangaItem
import com.cyvilix.client.source.model.SMangaImpl
import e.f.a.a.c
import i0.a0.n

class MangaItemsMapper(private val prefs: c) : n<Pair<Int, List<SMangaImpl>>, Pair<Int, List<CatalogueMangaItem>>> {
    /**
     * Keeps the number and wraps each manga in order; (2, [a, b]) gives (2, [item a, item b]).
     */
    override fun a(tPair: Pair<Int, List<SMangaImpl>>): Pair<Int, List<CatalogueMangaItem>> {
        return tPair.first to tPair.second.map { CatalogueMangaItem(it, prefs) }
    }
}
