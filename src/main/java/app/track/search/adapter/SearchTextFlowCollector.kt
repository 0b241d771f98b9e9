/*
 * Sits between the upstream editor-action flow and the real collector, reading the edit view's
 * text at the moment of emission to decide whether to forward the event.
 */
package app.track.search.adapter

import kotlinx.coroutines.flow.FlowCollector
import reactivecircus.flowbinding.android.widget.EditorActionEvent

// Only propagates searches whose text is not blank
class SearchTextFlowCollector(val downstream: FlowCollector<EditorActionEvent>) : FlowCollector<EditorActionEvent> {
    override suspend fun emit(value: EditorActionEvent) {
        val text = value.view.text
        // Whitespace-only text counts as blank, so text such as "  " is dropped.
        if (text.isNotBlank()) {
            downstream.emit(value)
        }
    }
}
