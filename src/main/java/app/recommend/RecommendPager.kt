package app.recommend

import com.jakewharton.rxrelay.PublishRelay
import com.cyvilix.client.model.recommend.Recommendation
import kotlin.Pair

abstract class RecommendPager(firstPage: Int = 1) {

    var page = firstPage

    var hasNextPage: Boolean = true

    val pageRelay: PublishRelay<Pair<Int, List<Recommendation>>> = PublishRelay.create()

    /**
     * Only a page of exactly 30 recommendations, a header aside, keeps hasNextPage true; a page of
     * 29 or 0 ends paging. The page number is emitted before it is incremented.
     */
    fun addPage(mangasPage: List<Recommendation>) {
        val currPage = page++
        hasNextPage = mangasPage.count { it.recommendationType != 1 } == 30
        pageRelay.call(currPage to mangasPage)
    }
}
