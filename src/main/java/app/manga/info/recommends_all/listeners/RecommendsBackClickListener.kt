/*
 * Forwards a click on any view to the activity's back handling, so the view acts as a back button.
 */
package app.manga.info.recommends_all.listeners

import android.view.View
import com.cyvilix.client.ui.manga.info.recommends_all.RecommendsAllActivity

class RecommendsBackClickListener(val activity: RecommendsAllActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
