package app.ui.downloaded

import app.database.MangaDatabase
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Subclass of FullTypeReference typed to MangaDatabase; adds no members.
 */
class MangaDatabaseTypeToken : FullTypeReference<MangaDatabase>()
