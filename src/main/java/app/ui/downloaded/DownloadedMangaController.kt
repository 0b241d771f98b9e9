/*
 * Shows downloaded manga in a grid, opens a manga on tap and deletes its downloads after a
 * long-press confirmation. onViewCreated builds the adapter that setDownloadedManga fills, and
 * onDestroyView drops it, so list updates between the two do nothing. Tapping an item sets
 * refreshPending, and the next activity resume reloads the list through the presenter. Deletion
 * starts two independent jobs on the IO scheduler: one writes back chapters with the downloaded
 * flag cleared, and the other runs DeleteDownloadedMangaCallable.
 */
package app.ui.downloaded

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.history.model.DownloadedManga
import app.history.model.MangaInfo
import app.ui.base.controller.BaseController
import com.cyvilix.client.R
import com.cyvilix.client.databinding.DownloadedMangaControllerBinding
import com.cyvilix.client.ui.manga.MangaActivity
import eu.davidea.flexibleadapter.FlexibleAdapter
import rx.Observable
import rx.schedulers.Schedulers

class DownloadedMangaController : BaseController<DownloadedMangaControllerBinding, DownloadedMangaPresenter>,
        FlexibleAdapter.OnItemClickListener,
        FlexibleAdapter.OnItemLongClickListener,
        DeleteConfirmDialog.DeleteConfirmListener {

    override fun createPresenter() = DownloadedMangaPresenter()

    private var adapter: DownloadedMangaAdapter? = null

    constructor() : this(null)
    constructor(bundle: Bundle?) : super(bundle)

    override fun getTitle(): String? {
        return activity?.getString(R.string.downloaded_mangas)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val inflatedBinding = DownloadedMangaControllerBinding.inflate(inflater)
        binding = inflatedBinding
        return binding.root
    }

    /**
     * Set when a manga screen is opened, so the list is reloaded once on return, then cleared
     * after that reload.
     */
    private var refreshPending = false

    override fun onActivityResumed(activity: Activity) {
        if (refreshPending) {
            // Any running load is cancelled before a new one starts.
            presenter.subscription?.unsubscribe()
            presenter.loadDownloadedManga()
            refreshPending = false
        }
    }

    override fun onDestroyView(view: View) {
        // The adapter is cleared together with the view; setDownloadedManga, clicks and
        // long-presses skip their work while it is null.
        adapter = null
        super.onDestroyView(view)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        adapter = DownloadedMangaAdapter(this)

        // Set up the recycler and attach the adapter.
        binding.autofitGridRecycler.setHasFixedSize(true)
        binding.autofitGridRecycler.adapter = adapter
    }

    /**
     * Shows the loaded manga, or the empty view when there are none.
     */
    fun setDownloadedManga(mangas: List<DownloadedManga>) {
        adapter?.updateDataSet(mangas.map { DownloadedMangaItem(it.manga, it.downloadedChapterCount) })
        // Unlike the adapter, binding is used without a null check, so this needs the view to
        // exist.
        binding.emptyView.visibility = if (mangas.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onItemClick(view: View, position: Int): Boolean {
        val item = adapter?.getItem(position) ?: return false
        val activity = activity ?: return false

        refreshPending = true
        // manga_id must be non-null here, or the !! throws.
        startActivity(MangaActivity.newIntent(activity, item.manga_id!!, item.title, true))

        return false
    }

    override fun onItemLongClick(position: Int) {
        adapter?.let {
            val manga = it.getItem(position) ?: return
            // Only the pressed manga goes into the list, though the dialog and listener accept
            // several.
            DeleteConfirmDialog(this, listOf(manga)).show(router)
        }
    }

    override fun confirmDelete(mangas: List<MangaInfo>) {
        presenter.run {
            // Reads chapters of mangas[0] only, synchronously on the calling thread, so the list
            // must be non-empty.
            val removeChapters = db
                    .getChapters(mangas[0])
                    .executeAsBlocking()
                    .filter { it.isDownloaded }

            // Flags are changed in memory and then written back by SaveChaptersCallable.
            removeChapters.forEach { it.isDownloaded = false }
            val removeChaptersObs = Observable.fromCallable(SaveChaptersCallable(this, removeChapters))
            // ErrorToEmptyMapper turns any failure of the chapter write into an empty result.
            removeChaptersObs.onErrorResumeNext(ErrorToEmptyMapper)
                    .subscribeOn(Schedulers.io())
                    .subscribe()

            // Subscribed separately, so this does not wait for the chapter write; neither job
            // reports back to the view.
            Observable.fromCallable(DeleteDownloadedMangaCallable(this, mangas))
                    .subscribeOn(Schedulers.io())
                    .subscribe()
        }
    }

}
