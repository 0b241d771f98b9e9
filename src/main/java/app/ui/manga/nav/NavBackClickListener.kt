/*
 * Click listener that passes the click on to the manga activity's back handling.
 */
package app.ui.manga.nav

import android.view.View
import com.cyvilix.client.ui.manga.MangaActivity

class NavBackClickListener(
    private val activity: MangaActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
