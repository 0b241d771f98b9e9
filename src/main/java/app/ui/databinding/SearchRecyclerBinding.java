/*
 * Binds a CoordinatorLayout screen with a search field, a toolbar, a content frame, an empty
 * message, an ErrorView, a progress bar and a swipe-refresh container. inflate builds the tree,
 * and bind looks up seven ids beneath it and passes the results to the constructor in its
 * parameter order.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvilix.client.widget.slayer.ErrorView;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

/**
 * Like SwipeRecyclerBinding, but with searchEditText and toolbar in place of recyclerView.
 */
public final class SearchRecyclerBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final FrameLayout catalogueView;
    /**
     * Named emptyMessage and found under the empty_message id. It is the same widget type as
     * messageView in ErrorRefreshBinding.
     */
    public final TextView emptyMessage;
    public final ErrorView errorView;
    public final ProgressBar progress;
    public final EditText searchEditText;
    public final SwipeRefreshLayout swipeRefresh;
    public final Toolbar toolbar;

    public SearchRecyclerBinding(CoordinatorLayout root, FrameLayout catalogueView, TextView emptyMessage, ErrorView errorView, ProgressBar progress, EditText searchEditText, SwipeRefreshLayout swipeRefresh, Toolbar toolbar) {
        this.root = root;
        this.catalogueView = catalogueView;
        this.emptyMessage = emptyMessage;
        this.errorView = errorView;
        this.progress = progress;
        this.searchEditText = searchEditText;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static SearchRecyclerBinding inflate(LayoutInflater inflater) {
        // Returns a binding over a newly created, unattached tree; the caller attaches getRoot
        // where it is needed.
        return bind(inflater.inflate(R.layout.search_recycler, null, false));
    }

    public static SearchRecyclerBinding bind(View view) {
        // If the layout lacks an id such as search_edit_text, that field is null. A root that is
        // not a CoordinatorLayout throws ClassCastException.
        return new SearchRecyclerBinding((CoordinatorLayout) view, view.findViewById(R.id.catalogue_view), view.findViewById(R.id.empty_message), view.findViewById(R.id.error_view), view.findViewById(R.id.progress), view.findViewById(R.id.search_edit_text), view.findViewById(R.id.swipe_refresh), view.findViewById(R.id.toolbar));
    }
}
