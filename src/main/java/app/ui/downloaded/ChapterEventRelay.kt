package app.ui.downloaded

import app.cache.ThumbnailCache

/**
 * Subclass of k0.a.a.b.a typed to ThumbnailCache; adds no members.
 */
class ChapterEventRelay : k0.a.a.b.a<ThumbnailCache>()
