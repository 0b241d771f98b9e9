/*
 * Wraps an editor-action flow so that each collector receives its events through a
 * SearchTextFlowCollector; nothing runs until collect is called.
 */
package app.track.search.adapter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import reactivecircus.flowbinding.android.widget.EditorActionEvent

class SearchTextFlow(val upstream: Flow<EditorActionEvent>) : Flow<EditorActionEvent> {
    override suspend fun collect(collector: FlowCollector<EditorActionEvent>) {
        return upstream.collect(SearchTextFlowCollector(collector))
    }
}
