/*
 * Binds a CoordinatorLayout list screen with a FrameLayout content area, a title text, an
 * ErrorView, a progress bar, a RecyclerView and a SwipeRefreshLayout. inflate builds the tree
 * unattached and bind finds the six children by id. The constructor keeps them in final fields.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvilix.client.widget.slayer.ErrorView;

public final class SwipeRecyclerBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final FrameLayout frame;
    public final TextView titleView;
    public final ErrorView errorView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;

    public SwipeRecyclerBinding(CoordinatorLayout root, FrameLayout frame, TextView titleView, ErrorView errorView, ProgressBar progressBar, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.frame = frame;
        this.titleView = titleView;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static SwipeRecyclerBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root is returned unattached and without layout params built from
        // its layout_ attributes.
        return bind(inflater.inflate(R.layout.swipe_recycler, null, false));
    }

    public static SwipeRecyclerBinding bind(View view) {
        // A view that is not a CoordinatorLayout throws ClassCastException at the cast. A child id
        // that is not present leaves its field null, so a caller that then uses swipeRefresh, for
        // example, gets a NullPointerException.
        return new SwipeRecyclerBinding((CoordinatorLayout) view, view.findViewById(R.id.frame), view.findViewById(R.id.title_view), view.findViewById(R.id.error_view), view.findViewById(R.id.progress_bar), view.findViewById(R.id.recycler_view), view.findViewById(R.id.swipe_refresh));
    }
}
