package app.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog

/**
 * The tracker search dialog's window: [content] over the whole screen.
 */
class SearchDialog(context: Context, content: View) : AppCompatDialog(context) {
    init {
        setContentView(content)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
