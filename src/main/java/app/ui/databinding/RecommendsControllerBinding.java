/*
 * Builds the recommends_controller view tree for the recommendations list. inflate resolves six
 * children by id and hands them with the root to the constructor, which stores them in final
 * fields in parameter order.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;
import com.cyvilix.client.widget.slayer.ErrorView;

/**
 * The views of the recommendations list (layout recommends_controller).
 */
public final class RecommendsControllerBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final RecyclerView recycler;
    public final SwipeRefreshLayout swipeRefresh;
    public final ProgressBar progress;
    public final ProgressBar loadingView;
    public final ErrorView errorView;
    public final TextView emptyMessage;

    /**
     * progress and loadingView are both ProgressBar, so only their position ties progress to the
     * id progress and loadingView to loading_view; swapping them still compiles.
     */
    public RecommendsControllerBinding(CoordinatorLayout root, RecyclerView recycler, SwipeRefreshLayout swipeRefresh,
            ProgressBar progress, ProgressBar loadingView, ErrorView errorView, TextView emptyMessage) {
        this.root = root;
        this.recycler = recycler;
        this.swipeRefresh = swipeRefresh;
        this.progress = progress;
        this.loadingView = loadingView;
        this.errorView = errorView;
        this.emptyMessage = emptyMessage;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static RecommendsControllerBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the owner attaches getRoot() itself.
        View view = inflater.inflate(R.layout.recommends_controller, null, false);
        // The root must be a CoordinatorLayout or the cast throws ClassCastException; a missing id
        // leaves its field null.
        return new RecommendsControllerBinding((CoordinatorLayout) view, view.findViewById(R.id.recycler),
                view.findViewById(R.id.swipe_refresh), view.findViewById(R.id.progress),
                view.findViewById(R.id.loading_view), view.findViewById(R.id.error_view),
                view.findViewById(R.id.empty_message));
    }
}
