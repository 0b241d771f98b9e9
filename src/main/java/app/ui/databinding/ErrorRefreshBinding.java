package app.ui.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvilix.client.widget.slayer.ErrorView;

/**
 * Groups the frame, message, error, progress and refresh views under a CoordinatorLayout root. The
 * references cannot be reassigned.
 */
public final class ErrorRefreshBinding implements v.d0.a {
    public final CoordinatorLayout root;
    public final FrameLayout frame;
    public final TextView messageView;
    public final ErrorView errorView;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Each argument is stored unchanged with no null check, so a missing view only shows up where
     * its field is used.
     */
    public ErrorRefreshBinding(
            CoordinatorLayout root,
            FrameLayout frame,
            TextView messageView,
            ErrorView errorView,
            ProgressBar progressBar,
            SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.frame = frame;
        this.messageView = messageView;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.swipeRefresh = swipeRefresh;
    }

}
