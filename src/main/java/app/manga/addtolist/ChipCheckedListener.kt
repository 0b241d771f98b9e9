package app.manga.addtolist

import android.widget.CompoundButton
import app.history.model.MangaInfo

/**
 * A management chip: checking it adds the manga to the list of [status] (0 plan to watch, 1 watched,
 * 2 watching, 3 dropped), unchecking removes it.
 */
class ChipCheckedListener(
    private val status: Int,
    private val view: SeriesInfoController,
    private val manga: MangaInfo
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        view.showManageProgress()
        if (checked) view.presenter.addToStatus(manga, status) else view.presenter.removeFromStatus(manga, status)
    }
}
