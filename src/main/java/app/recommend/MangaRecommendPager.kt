/*
 * A recommendation pager that also carries the request type and both manga ids.
 */
package app.recommend

class MangaRecommendPager(
    val requestType: Int,
    val mangaId: Long,
    val recommendMangaId: Long
) : RecommendPager()
