/*
 * Click listener that forwards any click on its view to the activity's back-press handling.
 */
package app.search.ui

import android.view.View
import com.cyvilix.client.ui.search.SearchActivity

class BackButtonListener(private val activity: SearchActivity): View.OnClickListener {

    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
