/*
 * Re-emits the relay's current chapter set so subscribers run again; does nothing before any set
 * exists.
 */
package app.reader

import rx.functions.Action0

class RelayChapterAction(private val presenter: ReaderPresenter) : Action0 {
    override fun call() {
        val chapters = presenter.viewerChaptersRelay.value
        if (chapters != null) {
            presenter.viewerChaptersRelay.call(chapters)

        }
    }
}
