package app.manga.addtolist

import nucleus.view.NucleusSupportFragment

/**
 * The screen whose presenter applies the add-to-list sheet's choice.
 */
interface WatchListOwner {
    val controller: NucleusSupportFragment<*>
}
