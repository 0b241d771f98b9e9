package app.ui.downloaded

import app.store.ChapterStore

/**
 * Subclass of k0.a.a.b.a typed to ChapterStore; adds no members.
 */
class MangaUpdateRelay : k0.a.a.b.a<ChapterStore>()
