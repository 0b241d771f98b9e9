package app.ui.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvilix.client.widget.slayer.ErrorView;

/**
 * Has the same fields as ErrorRefreshBinding plus recyclerView. The TextView here is named
 * titleView rather than messageView.
 */
public final class SwipeRecyclerBinding implements v.d0.a {
    public final CoordinatorLayout root;
    public final FrameLayout frame;
    public final TextView titleView;
    public final ErrorView errorView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Arguments go straight into the fields without checks, so every caller must keep this exact
     * order.
     */
    public SwipeRecyclerBinding(CoordinatorLayout root, FrameLayout frame, TextView titleView, ErrorView errorView, ProgressBar progressBar, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.frame = frame;
        this.titleView = titleView;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

}
