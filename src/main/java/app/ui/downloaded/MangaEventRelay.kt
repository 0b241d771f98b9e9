package app.ui.downloaded

import app.database.MangaDatabase

/**
 * Subclass of k0.a.a.b.a typed to MangaDatabase; adds no members.
 */
class MangaEventRelay : k0.a.a.b.a<MangaDatabase>()
