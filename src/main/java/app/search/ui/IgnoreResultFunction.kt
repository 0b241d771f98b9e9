/*
 * No-op success callback for page requests; loadNextPage can use it because SearchPager already
 * hands each page to onPageReceived in doOnNext.
 */
package app.search.ui

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.container.DataV2
import com.cyvilix.client.source.model.SMangaImpl
import com.cyvilix.client.ui.search.SearchActivity

object IgnoreResultFunction: Function2<SearchActivity, ContainerV2<DataV2<List<SMangaImpl>>>, Unit> {

    override fun invoke(
        activity: SearchActivity,
        resultsPage: ContainerV2<DataV2<List<SMangaImpl>>>) {}
}
