package app.reader.chapter

import app.history.model.ChapterInfo
import app.reader.loader.PageLoader
import com.jakewharton.rxrelay.BehaviorRelay
import timber.log.Timber

class ReaderChapter(val chapter: ChapterInfo) {

    var pageLoader: PageLoader? = null

    var state: State = State.Idle
        set(value) {
            // The field is set before it is passed to stateRelay, so reading state during that call
            // gives the new value.
            field = value
            stateRelay.call(value)
        }

    /**
     * Created on first use, from whatever state holds at that moment.
     */
    private val stateRelay by lazy {
        BehaviorRelay.create(state)
    }

    val stateObserver by lazy { stateRelay.asObservable() }

    var references = 0

    var requestedPage = 0

    var prefetchCount: Int
        get() = requestedPage
        set(value) { requestedPage = value }

    fun retain() = ref()

    fun release() = unref()

    /**
     * Non-null only while state is Ready.
     */
    val pages: List<ReaderPage>?
        get() = (state as? State.Ready)?.pages

    /**
     * Called when a reference to this chapter is made.
     */
    fun ref() {
        references++
    }

    /**
     * Called when a reference to this chapter is removed.
     */
    fun unref() {
        // Each unref must follow a matching ref; cleanup runs only when the count reaches exactly
        // 0.
        references--
        if (references == 0) {
            if (pageLoader != null) {
                Timber.d("Recycling chapter ${chapter.name}")
            }
            pageLoader?.destroy()
            pageLoader = null
            // Going back to Idle also drops the Ready page list, so pages becomes null.
            state = State.Idle
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReaderChapter) return false
        return chapter == other.chapter
    }

    override fun hashCode(): Int {
        return chapter.hashCode()
    }

    override fun toString(): String {
        return "ReaderChapter(chapter=$chapter)"
    }

    sealed class State {
        /** Initial state */
        object Idle : State()

        /** Chapter is loading */
        object Loading : State()

        /** Chapter loaded with list of pages */
        class Ready(val pages: List<ReaderPage>) : State()

        /** Error loading chapter */
        class Error(val error: Throwable) : State()
    }
}
