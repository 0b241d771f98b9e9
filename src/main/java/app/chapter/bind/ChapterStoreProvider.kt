package app.chapter.bind

import app.download.ChapterStore

/**
 * Declares no members; all behaviour comes from the parent with ChapterStore.
 */
class ChapterStoreProvider: k0.a.a.b.a<ChapterStore>()
