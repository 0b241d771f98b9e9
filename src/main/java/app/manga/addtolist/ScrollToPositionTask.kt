/*
 * Scrolls the owner's scroll view vertically to its saved scroll position when run.
 */
package app.manga.addtolist

class ScrollToPositionTask(val owner: SeriesInfoController) : Runnable {
    override fun run() {
        owner.binding.scrollView.scrollTo(0, owner.scrollPosition)
    }
}
