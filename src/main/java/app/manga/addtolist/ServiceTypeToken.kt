package app.manga.addtolist

import app.manga.source.PageSource

/**
 * Empty subclass that fixes the base type argument to PageSource.
 */
class ServiceTypeToken : k0.a.a.b.a<PageSource>()
