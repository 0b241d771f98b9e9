/*
 * Lists the chapter store's download queue in a RecyclerView and redraws it whenever the queue's
 * status subject emits. onCreateView builds the list, draws it once, then subscribes on the main
 * thread; onDestroyView ends that subscription, so the two pair up for each view. Each redraw
 * copies the downloads into the adapter and shows the empty view when there are none.
 */
package com.cyvilix.client.ui.download.queue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.model.DownloadInfo
import app.manga.core.data.chapter.ChapterStore
import com.bluelinelabs.conductor.Controller
import com.cyvilix.client.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The download queue: each chapter with its manga and status, updated as the statuses change.
 */
class DownloadQueueController : Controller() {

    /**
     * Fetched from Injekt once, when the controller is constructed.
     */
    private val queue = Injekt.get<ChapterStore>().queue

    private var subscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: android.os.Bundle?): View {
        val view = inflater.inflate(R.layout.download_queue_controller, container, false)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        val emptyView = view.findViewById<View>(R.id.empty_view)
        val adapter = DownloadAdapter()
        recycler.layoutManager = LinearLayoutManager(view.context)
        recycler.adapter = adapter
        // Copies the downloads with toList so the adapter keeps a fixed snapshot; the whole list
        // is redrawn on each status change, not just the row that changed.
        fun update() {
            adapter.items = queue.downloads.toList()
            adapter.notifyDataSetChanged()
            emptyView.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
        }
        update()
        // Events are moved to the main thread because update touches views; the event's value is
        // ignored and the queue is reread.
        subscription = queue.statusSource.statusSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { update() }
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        (activity as? AppCompatActivity)?.supportActionBar?.title = activity?.getString(R.string.label_download_queue)
    }

    override fun onDestroyView(view: View) {
        // Stops updates before the view goes, so update never touches a destroyed view; the next
        // onCreateView subscribes again.
        subscription?.unsubscribe()
        super.onDestroyView(view)
    }

    private class DownloadAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items = emptyList<DownloadInfo>()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.download_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val download = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.download_manga_title).text = download.manga.title
            view.findViewById<TextView>(R.id.download_chapter_title).text = download.chapter.name
            // status indexes the download_status string array, so it must lie within that array's
            // bounds.
            view.findViewById<TextView>(R.id.download_status).text =
                view.resources.getStringArray(R.array.download_status)[download.status]
        }
    }
}
