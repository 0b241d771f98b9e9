/*
 * Shows the presenter's current chapter as a RecyclerView of image pages and keeps the reader's
 * position in step with it. onCreate wires scrolling, the seek bar and the buttons, then starts
 * the presenter with the manga and chapter from the intent; setViewer, setChapters and setPage are
 * the public entry points that put loaded data on screen. Every move goes through moveToPage,
 * which either scrolls via setPage or, for an index past either end, asks the presenter for the
 * adjacent chapter. onPageSelected alone updates the indicators, currentPage and the chapter's
 * progress fields, and no move happens until setChapters has stored the chapters.
 */
package com.cyvilix.client.ui.reader

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.WebtoonLayoutManager
import app.history.model.ChapterInfo
import app.history.model.MangaInfo
import app.reader.ReaderPresenter
import app.reader.chapter.ChapterTransition
import app.reader.chapter.ReaderPage
import app.reader.chapter.ViewerChapters
import app.ui.databinding.ReaderBinding
import com.bumptech.glide.Glide
import nucleus.factory.RequiresPresenter
import nucleus.view.NucleusAppCompatActivity
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

/**
 * Shows a chapter's pages side by side or one under another, as the viewer setting says; the seek bar, the buttons and scrolling past either
 * end move between pages and on to the adjacent chapters.
 */
@RequiresPresenter(ReaderPresenter::class)
class ReaderActivity : NucleusAppCompatActivity<ReaderPresenter>() {

    /**
     * Set in onCreate before anything else uses it; the toolbar, seek bar, page texts and content
     * frame all come from it.
     */
    lateinit var binding: ReaderBinding

    /**
     * Built in code and added to the content frame; both the page list and the edge-of-chapter
     * check run on it.
     */
    lateinit var recycler: RecyclerView

    private val adapter = PageAdapter()

    /**
     * Null until setChapters; while null, moveToPage returns at once and onPageSelected skips the
     * progress update.
     */
    private var chapters: ViewerChapters? = null

    /**
     * The buttons step from this index, so it must follow every page change, which onPageSelected
     * ensures.
     */
    var currentPage = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val layoutManager = WebtoonLayoutManager(this)
        recycler = RecyclerView(this)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var dragged = false

            // Direction 1 means toward the chapter's end. In right to left, reverseLayout is set,
            // so the sign is flipped: canScroll(1) asks canScrollHorizontally(-1).
            private fun canScroll(direction: Int) = if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL)
                recycler.canScrollHorizontally(if (layoutManager.reverseLayout) -direction else direction)
            else recycler.canScrollVertically(direction)

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The last child the layout manager reports visible counts as the current page;
                // -1, meaning none, is ignored.
                val position = layoutManager.findLastVisibleChildPosition()
                if (position != -1) onPageSelected(position)
            }

            // A drag that stops at the end or at the start goes on to the adjacent chapter.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a scroll that began as a user drag and has come to rest is checked;
                // scrollToPosition from setPage never sets dragged, so it cannot change chapters.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) dragged = true
                if (newState != RecyclerView.SCROLL_STATE_IDLE || !dragged) return
                dragged = false
                // Forward is checked first, so a chapter whose pages all fit can scroll neither
                // way and goes to the next chapter. pages.size and -1 lie just past either end,
                // which moveToPage turns into a chapter change.
                if (!canScroll(1)) moveToPage(adapter.pages.size)
                else if (!canScroll(-1)) moveToPage(-1)
            }
        })
        binding.contentFrame.addView(recycler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only touches move pages; onPageSelected sets progress from code, which reports
            // fromUser false and so does not loop back here.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) moveToPage(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // At page 0 this asks for index -1 and at the last page for pages.size, so the buttons
        // also reach the adjacent chapters.
        binding.previousButton.setOnClickListener { moveToPage(currentPage - 1) }
        binding.nextButton.setOnClickListener { moveToPage(currentPage + 1) }
        // Both extras must be present under the keys newIntent uses; a missing one fails the
        // non-null cast.
        presenter.init(intent.getSerializableExtra("manga") as MangaInfo, intent.getSerializableExtra("chapter") as ChapterInfo)
        applySettings(layoutManager)
    }

    /**
     * The reader settings: viewer 1 left to right, 2 right to left, 3 vertical, 4 webtoon; theme 0 white, 1 black.
     */
    private fun applySettings(layoutManager: LinearLayoutManager) = with(presenter.preferences) {
        val viewer = presenter.getDefaultViewer()
        // Example: viewer 2 gives a horizontal, reversed list, so page 0 sits at the right;
        // viewers 3 and 4 are vertical and never reversed.
        layoutManager.orientation = if (viewer <= 2) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL
        layoutManager.reverseLayout = viewer == 2
        // Each value is compared to true, so null counts as off; these window flags are only added
        // here, never cleared.
        if (keepScreenOn().get() == true) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (fullscreen().get() == true) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding.pageIndicator.isVisible = showPageNumber().get() == true
        recycler.setBackgroundColor(if (readerTheme().get() == 0) Color.WHITE else Color.BLACK)
        // PageAdapter reads this when it creates holders, not when it binds them.
        adapter.cropBorders = cropBorders().get() == true
    }

    fun setViewer(manga: MangaInfo) {
        supportActionBar?.title = manga.title
    }

    fun setChapters(chapters: ViewerChapters) {
        this.chapters = chapters
        // A chapter with no page list shows as empty.
        val pages = chapters.currChapter.pages.orEmpty()
        binding.progressBar.visibility = View.GONE
        supportActionBar?.subtitle = chapters.currChapter.chapter.name
        adapter.pages = pages
        adapter.notifyDataSetChanged()
        // The bar runs from 0 to the last index so progress equals the page index: 10 pages give
        // max 9, and an empty chapter gives max 0.
        binding.seekBar.max = maxOf(pages.size - 1, 0)
        binding.totalText.text = pages.size.toString()
    }

    fun setPage(index: Int) {
        // Updates the indicators and progress at once instead of waiting for onScrolled.
        recycler.scrollToPosition(index)
        onPageSelected(index)
    }

    /**
     * Shows the page, or past either end of the chapter, loads the adjacent one.
     */
    fun moveToPage(index: Int) {
        val chapters = chapters ?: return
        // Example with 10 pages: index 10 builds a Next transition, index -1 a Prev, and 0 to 9
        // just scroll.
        val transition = when {
            index < 0 -> ChapterTransition.Prev(chapters.currChapter, chapters.prevChapter)
            index >= adapter.pages.size -> ChapterTransition.Next(chapters.currChapter, chapters.nextChapter)
            else -> return setPage(index)
        }
        // A transition with no target chapter leaves the reader where it is.
        transition.to?.let { presenter.loadAdjacentChapter(it) }
    }

    /**
     * The chapter keeps the page reached and the time it was read, which the presenter saves; its
     * last page marks it read.
     */
    private fun onPageSelected(index: Int) {
        currentPage = index
        binding.seekBar.progress = index
        binding.pageText.text = (index + 1).toString()
        // Index 2 of 10 pages shows 3 in the page text and 3/10 in the indicator.
        binding.pageIndicator.text = "${index + 1}/${adapter.pages.size}"
        chapters?.currChapter?.chapter?.let {
            it.pagesLeft = index
            // lastPageRead gets the current time in epoch milliseconds.
            it.lastPageRead = Date().time
            // read is only ever set to true here, on the last index, for example 9 of 10 pages.
            if (index == adapter.pages.size - 1) it.read = true
        }
    }

    class PageAdapter : RecyclerView.Adapter<PageAdapter.PageHolder>() {

        /**
         * setChapters replaces this and then redraws the whole list.
         */
        var pages: List<ReaderPage> = emptyList()

        var cropBorders = false

        override fun getItemCount() = pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // A change to cropBorders affects only holders created after it.
            scaleType = if (cropBorders) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        })

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val page = pages[position]
            val view = holder.itemView as ImageView
            // Holders are recycled, so the previous page's load is cancelled first; otherwise a
            // late result could draw the wrong page here. A null streamProvider or a failing
            // stream reaches the error branch and is only logged.
            holder.subscription?.unsubscribe()
            // The stream may come from the network, so it is opened off the main thread.
            holder.subscription = Observable.fromCallable { page.streamProvider!!() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ Glide.with(view).load(it).into(view) }, { Timber.e(it) })
        }

        class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The one page load in progress for this holder, if any.
             */
            var subscription: Subscription? = null
        }
    }

    companion object {

        /**
         * Puts the extras under the keys onCreate reads back.
         */
        @JvmStatic
        fun newIntent(context: Context, manga: MangaInfo, chapter: ChapterInfo): Intent =
            Intent(context, ReaderActivity::class.java).apply {
                putExtra("manga", manga)
                putExtra("chapter", chapter)
            }
    }
}
