package app.search.ui

import com.cyvilix.client.ui.search.SearchActivity

class SearchChipListener(private val activity: SearchActivity): Function3<e.a.a.e_2, Int, CharSequence, Unit> {

    /**
     * Only the index is used; the item and its label are ignored.
     */
    override fun invoke(p1: e.a.a.e_2, p2: Int, p3: CharSequence) {
        activity.setPublishOrder(p2)
    }
}
