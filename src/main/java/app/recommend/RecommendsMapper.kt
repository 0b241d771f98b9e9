package app.recommend

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.model.recommend.Recommendation

class RecommendsMapper(
    private val pager: MangaRecommendPager
) : rx.functions.Func1<ContainerV2<DataV2<List<Recommendation>>>, List<Recommendation>> {

    override fun call(body: ContainerV2<DataV2<List<Recommendation>>>): List<Recommendation> {
        // This throws if the response or its data is null.
        val recommendations = body.response!!.data!!
        // Request types 1 and 2 get a header item copied from the first recommendation
        if (pager.requestType == 1 || pager.requestType == 2) {
            val recommendationList = recommendations.map {
                it.recommendationType = 2
                it
            }
            // An empty page has no first recommendation to copy, so it gets no header.
            // Only the first page gets the header.
            val listWithHeader = (if (pager.page == 1 && recommendations.isNotEmpty()) listOf(recommendations.first().copy()
                .apply { recommendationType = 1 }) else emptyList()) + recommendationList
            pager.addPage(listWithHeader)
        } else {
            pager.addPage(recommendations)
        }
        // This returns the list without the header, and for types 1 and 2 its elements are already
        // set to type 2; only pageRelay gets the header.
        return recommendations
    }

}
