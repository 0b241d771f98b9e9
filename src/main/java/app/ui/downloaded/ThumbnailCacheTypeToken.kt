package app.ui.downloaded

import app.cache.ThumbnailCache
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Subclass of FullTypeReference typed to ThumbnailCache; adds no members.
 */
class ThumbnailCacheTypeToken : FullTypeReference<ThumbnailCache>()
