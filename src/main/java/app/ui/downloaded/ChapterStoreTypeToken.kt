package app.ui.downloaded

import app.manga.core.data.chapter.ChapterStore
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Subclass of FullTypeReference typed to ChapterStore; adds no members.
 */
class ChapterStoreTypeToken : FullTypeReference<ChapterStore>()
