package app.chapter.bind

import app.manga.source.PageSource

/**
 * Declares no members; all behaviour comes from the parent with PageSource.
 */
class MangaProvider : k0.a.a.b.a<PageSource>()
