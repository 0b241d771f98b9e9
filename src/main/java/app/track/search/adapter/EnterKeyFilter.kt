/*
 * Accepts an editor action as a search request when it is the keyboard's search action or an Enter
 * key press going down; every other event is dropped.
 */
package app.track.search.adapter

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import reactivecircus.flowbinding.android.widget.EditorActionEvent

object EnterKeyFilter : (EditorActionEvent) -> Boolean {
    override fun invoke(event: EditorActionEvent): Boolean {
        return event.actionId == EditorInfo.IME_ACTION_SEARCH || event.keyEvent?.let { it.action == KeyEvent.ACTION_DOWN && it.keyCode == KeyEvent.KEYCODE_ENTER } ?: false
    }
}
