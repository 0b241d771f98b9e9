/*
 * Rx action that applies each emitted integer as the recycler view's span count; a null value
 * throws.
 */
package app.search.ui

import com.cyvilix.client.widget.AutofitRecyclerView
import rx.functions.Action1

class SpanCountBinder<T>(private val recyclerView: AutofitRecyclerView): Action1<Int> {

    override fun call(t: Int?) {
        with(recyclerView) {
            spanCount = t!!
        }
    }
}
