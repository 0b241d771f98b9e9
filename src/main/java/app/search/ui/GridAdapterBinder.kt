/*
 * Rx action that, on each emitted value, attaches the activity's current adapter to the recycler
 * view; the emitted integer itself is ignored.
 */
package app.search.ui

import com.cyvilix.client.ui.search.SearchActivity
import com.cyvilix.client.widget.AutofitRecyclerView
import rx.functions.Action1

class GridAdapterBinder<T>(private val recyclerView: AutofitRecyclerView,
                           private val activity: SearchActivity): Action1<Int> {

    override fun call(t: Int?) {
        recyclerView.adapter = activity.adapter
    }
}
