package app.manga.addtolist

import app.track.kunaiu.KunaiuApiProvider

/**
 * Declares no members; everything comes from the inherited type.
 */
class MangaSearchAdapter : k0.a.a.b.a<KunaiuApiProvider>()
