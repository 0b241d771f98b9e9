/*
 * Shows a paged list of publish items on top of the catalogue screen. Tapping an item opens its
 * detail activity when the device is online. A long press starts a support action mode, which puts
 * the adapter into MULTI mode so that taps toggle selection, and the mode finishes itself once
 * nothing is selected. Delete asks for confirmation through a dialog that targets this controller.
 * On confirm, onConfirm ends the mode, shows a deleting dialog and hands the items to the
 * presenter. onRestoreView and onError dismiss the dialog tagged deleting_dialog, and onNextMangas
 * renders each page.
 */
package app.publish

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.catalogue.ui.CatalogueController
import app.catalogue.ui.CataloguePresenter
import app.catalogue.ui.PublishItem
import app.util.dismissDialog
import app.util.isOnline
import app.util.toast
import com.cyvilix.client.R
import com.cyvilix.client.ui.manga.MangaActivity
import com.cyvilix.client.widget.slayer.ErrorView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.SelectableAdapter
import timber.log.Timber

class PublishController(bundle: Bundle?) :
        CatalogueController(bundle), ActionMode.Callback, FlexibleAdapter.OnItemLongClickListener,
        DeleteConfirmDialog.DeleteConfirmListener {

    /**
     * Non-null only while selection mode is active. It is cleared in onDestroyActionMode and
     * onDestroyView, so a mode from a destroyed view is not reused.
     */
    private var actionMode: ActionMode? = null

    /**
     * Puts the request string into the arguments bundle under the publish_request key.
     */
    constructor(requestString: String) : this(Bundle().apply { putString("publish_request", requestString) })

    constructor() : this(null)

    /**
     * Mirror of the adapter's selection, kept in step by toggleSelection and selectAll and emptied
     * when the action mode ends.
     */
    val selectedMangas = mutableSetOf<PublishItem>()

    /**
     * Read by onPrepareOptionsMenu and flipped by onNextMangas when the list becomes empty or
     * non-empty.
     */
    var displayModeVisible = true

    override fun createPresenter(): CataloguePresenter = MyListPresenter(request)

    override fun onConfirm() {
        // Builds the list from the adapter's selected positions rather than from the
        // selectedMangas field, which this local shadows.
        val selectedMangas = adapter?.selectedPositions?.map { position ->
            adapter?.getItem(position) as PublishItem
        } ?: emptyList()

        // Finishing triggers onDestroyActionMode, which clears the adapter selection, so the list
        // must be collected before this line.
        actionMode?.finish()

        // With an empty selection, no dialog is shown and the presenter is not called.
        if (selectedMangas.isNotEmpty()) {
            DeletingDialog().show(router)
            presenter.onMangasReceived(selectedMangas)
        }
    }

    override fun onDestroyView(view: View) {
        actionMode = null
        super.onDestroyView(view)
    }

    override fun onItemLongClick(position: Int) {
        // Starting the mode runs onCreateActionMode, which switches to MULTI before the first
        // toggle. An existing mode is reused.
        if (actionMode == null) actionMode = (activity as? AppCompatActivity)?.startSupportActionMode(this)

        toggleSelection(position)
    }

    private fun toggleSelection(position: Int) {
        // Positions that do not hold a PublishItem are ignored.
        val item = adapter?.getItem(position) as? PublishItem ?: return

        adapter?.toggleSelection(position)

        // Checked after the toggle to learn the new state. For example, an unselected position 3
        // becomes selected and is added.
        if (position in adapter?.selectedPositions ?: emptySet()) {
            selectedMangas.add(item)
        } else {
            selectedMangas.remove(item)
        }

        // Re-runs onPrepareActionMode so the title shows the new count or the mode finishes at
        // zero.
        actionMode?.invalidate()
    }

    override fun onRestoreView() {
        router.dismissDialog(tag = "deleting_dialog")

        // Shows the refresh spinner until onNextMangas clears it for the reloaded page.
        binding.swipeRefresh.isRefreshing = true

        presenter.reloadPager()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_display_mode).isVisible = displayModeVisible
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Back to SINGLE mode, so taps open items again instead of selecting them.
        adapter?.mode = (SelectableAdapter.Mode.SINGLE)
        adapter?.clearSelection()
        selectedMangas.clear()
        actionMode = null
    }

    override fun onItemClick(view: View, position: Int): Boolean {
        val manga = adapter?.getItem(position) as? PublishItem ?: return false
        // In selection mode a tap toggles the item and consumes the click.
        if (actionMode != null && adapter?.mode == SelectableAdapter.Mode.MULTI) {
            toggleSelection(position)
            return true
        } else {

            // When offline, a no-connection toast is shown instead. Both branches return false.
            if(activity != null && activity!!.isOnline()) {
                startActivity(MangaActivity.newIntent(activity!!, manga.manga_id!!, manga.title, false))
            } else if(activity != null) {

                activity?.toast(activity?.getString(R.string.no_connection))
            }
            return false
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.my_list_selection, menu)
        adapter?.mode = (SelectableAdapter.Mode.MULTI)
        return true
    }

    @SuppressLint("StringFormatInvalid")
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // For example, two selected items give the title 2, and zero selected items end the mode.
        val count = adapter?.selectedItemCount ?: 0
        if (count == 0) {
            actionMode?.finish()
        } else {
            mode.title = count.toString()
        }
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> destroySelection()
            R.id.action_select_all -> selectAll()
            else -> return false
        }
        return true
    }

    private fun selectAll() {
        val adapter = adapter ?: return
        adapter.selectAll()
        // The set ignores items that were already selected.
        selectedMangas.addAll(adapter.currentItems.filterIsInstance<PublishItem>())
        actionMode?.invalidate()
    }

    /**
     * Asks for confirmation before deleting the selected items.
     */
    private fun destroySelection() {
        // The target controller lets the dialog call back into onConfirm.
        DeleteConfirmDialog<PublishController>().apply { setTargetController(this@PublishController) }.show(router)
    }

    override fun onError(error: Throwable) {
        router.dismissDialog(tag = "deleting_dialog")
        Timber.e(error)
        activity?.toast(R.string.text_request_error)
    }

    override fun onNextMangas(page: Int, mangas: List<PublishItem>) {
        // Resets the base controller's error state after a successful page.
        errorState = 0
        val adapter = adapter ?: return
        val root = view!!
        root.findViewById<ErrorView>(R.id.error_view).visibility = View.GONE
        hideProgress()
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        // The display mode action is only shown while the list has items
        if (mangas.isEmpty()) {
            root.findViewById<TextView>(R.id.empty_message).visibility = View.VISIBLE
            // The menu is invalidated only when visibility actually flips, so repeated empty or
            // non-empty pages do not rebuild it.
            if (displayModeVisible) {
                displayModeVisible = false
                activity?.invalidateOptionsMenu()
            }
        } else {
            root.findViewById<TextView>(R.id.empty_message).visibility = View.GONE
            if (!displayModeVisible) {
                displayModeVisible = true
                activity?.invalidateOptionsMenu()
            }
        }
        // Page 1 replaces the list and reinstalls endless scrolling, and later pages are appended.
        if (page == 1) {
            adapter.clear()
            setupEndlessScroll()
        }
        adapter.onLoadMoreComplete(mangas)
    }

}
