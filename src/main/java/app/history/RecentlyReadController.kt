/*
 * Shows the reading history list and turns row clicks into actions. onCreateView builds the
 * binding, and onViewCreated attaches a RecentAdapter that uses this controller as its listeners.
 * The three listener methods look up the RecentItem at the clicked position to continue a chapter,
 * open the manga or delete its history. onDestroyView drops the adapter, so clicks that arrive
 * later return without effect.
 */
package app.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.controller.BaseController
import app.history.RecentAdapter.ContinueListener
import app.history.RecentAdapter.MangaClickListener
import app.history.RecentAdapter.RemoveListener
import app.history.model.ChapterHistory
import app.ui.databinding.RecentlyReadControllerBinding
import com.cyvilix.client.R
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.ui.reader.ReaderActivity
import com.cyvilix.client.widget.EmptyView
import app.util.toast
import com.pushtorefresh.storio.sqlite.queries.RawQuery
import eu.davidea.flexibleadapter.FlexibleAdapter

class RecentlyReadController : BaseController<RecentlyReadControllerBinding, RecentlyReadPresenter>(null) , FlexibleAdapter.OnUpdateListener , RemoveListener , ContinueListener , MangaClickListener {

  var adapter: RecentAdapter? = null

  override fun createPresenter(): RecentlyReadPresenter = RecentlyReadPresenter()

  /**
   * Called with the adapter's item count: any size above zero hides the empty view, and zero shows
   * the no-recent-manga message.
   */
  override fun onUpdateEmptyView(size: Int) {
    if (size > 0) binding.emptyView.visibility = View.GONE
    else binding.emptyView.show(R.drawable.ic_glasses_black_128dp, R.string.information_no_recent_manga)
  }

  override fun onDestroyView(view: View) {
    adapter = null
    super.onDestroyView(view)
  }

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)
    binding.recycler.layoutManager = LinearLayoutManager(view.context)
    adapter = RecentAdapter(this)
    binding.recycler.setHasFixedSize(true)
    binding.recycler.adapter = adapter
  }

  override fun continueReading(position: Int) {
    val activity = activity ?: return
    val item = adapter?.getItem(position)?.let { it as RecentItem } ?: return
    val history = item.mangaChapterHistory ?: return
    val mangaInfo = history.manga
    val chapter = history.chapter
    var next = chapter
    // An unread chapter is reopened as it is. A read one is replaced by the following chapter from
    // the manga's chapter list, which is fetched with a blocking database query.
    if (chapter!!.read!!) next = presenter.db.getChapters(mangaInfo!!)
      .executeAsBlocking()
      .sortedWith(ChapterComparator)
      .let { list ->
        val index = list.indexOfFirst { chapter.chapter_id == it.chapter_id }
        val number = chapter.chapter_number!!
        // Only chapters after the current one in the sorted list count, and the first whose number
        // is above the current one and at most one higher is chosen. With numbers 4, 5, 5.5, 6 and
        // current 5, 5.5 is picked. If the current chapter is missing from the list, index is -1
        // and the whole list is searched.
        list.drop(index + 1)
          .firstOrNull { number < it.chapter_number!! && it.chapter_number <= number + 1 }
      }

    // A null next means a read chapter has no follower within one chapter number, and a toast
    // reports it instead of opening the reader.
    if (next != null) startActivity(ReaderActivity.newIntent(activity, mangaInfo!!, next))
    else activity.toast(R.string.no_next_chapter)
  }

  override fun removeItem(position: Int) {
    // Removes history for the row's whole manga, not only its shown chapter. The found rows go to
    // presenter.removeHistory through an Rx single, and the row is not taken out of the adapter
    // here.
    val item = adapter?.getItem(position)?.let { it as RecentItem } ?: return
    val chapterHistories = item.mangaChapterHistory ?: return
    val manga = chapterHistories.manga!!
    val mangaId = manga.manga_id!!
    // History entries of every chapter of this manga
    presenter.db
      .db
      .get()
      .listOfObjects(ChapterHistory::class.java)
      .withQuery(
        RawQuery.builder()
          .query(
            "\n    SELECT history.*\n    FROM history\n    JOIN chapters\n    ON history.history_chapter_id = chapters.chapter_id\n    WHERE chapters.manga_id = ? AND history.history_chapter_id = chapters.chapter_id\n"
          )
          .args(mangaId)
          .observesTables("history")
          .build()
      )
      .prepare()
      .asRxSingle()
      .map(presenter::removeHistory)
      .subscribe()
  }

  override fun onDestroy() {

  }

  override fun getTitle(): String? = resources?.getString(R.string.nav_my_history)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
    // Inflated without a parent and bound by hand. A missing empty_view or recycler throws, and
    // the root must be a FrameLayout for the cast.
    val layout = inflater.inflate(R.layout.recently_read_controller, null, false)
    val emptyView = layout.findViewById<EmptyView>(R.id.empty_view)
      ?: throw NullPointerException("Missing required view with ID: emptyView")
    val recycler = layout.findViewById<RecyclerView>(R.id.recycler)
      ?: throw NullPointerException("Missing required view with ID: recycler")
    val binding = RecentlyReadControllerBinding(layout as FrameLayout, emptyView, recycler)
    this.binding = binding
    return binding.root
  }

  override fun openManga(position: Int) {
    val activity = activity ?: return
    val item = adapter?.getItem(position)?.let { it as RecentItem } ?: return
    val history = item.mangaChapterHistory ?: return
    val manga = history.manga ?: return
    val mangaId = manga.manga_id!!
    startActivity(MangaActivity.newIntent(activity, mangaId, manga.title, false))
  }
}
