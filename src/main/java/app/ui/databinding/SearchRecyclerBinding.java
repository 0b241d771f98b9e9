package app.ui.databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvilix.client.widget.slayer.ErrorView;

/**
 * Like SwipeRecyclerBinding, but with searchInput and toolbar in place of recyclerView.
 */
public final class SearchRecyclerBinding implements v.d0.a {
    public final CoordinatorLayout root;
    public final FrameLayout frame;
    public final TextView titleView;
    public final ErrorView errorView;
    public final ProgressBar progressBar;
    public final EditText searchInput;
    public final SwipeRefreshLayout swipeRefresh;
    public final Toolbar toolbar;

    /**
     * Arguments are stored as given with no null checks. A null view only shows up where its field
     * is read.
     */
    public SearchRecyclerBinding(CoordinatorLayout root, FrameLayout frame, TextView titleView, ErrorView errorView, ProgressBar progressBar, EditText searchInput, SwipeRefreshLayout swipeRefresh, Toolbar toolbar) {
        this.root = root;
        this.frame = frame;
        this.titleView = titleView;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.searchInput = searchInput;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
    }

}
