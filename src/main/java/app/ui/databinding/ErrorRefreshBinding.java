/*
 * Binds a CoordinatorLayout screen that shows content in a FrameLayout, along with a text message,
 * an ErrorView, a progress bar and a SwipeRefreshLayout. inflate builds the tree and hands it to
 * bind, which fetches each child by id. The final fields keep those references for the life of the
 * binding.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import com.cyvilix.client.widget.slayer.ErrorView;

public final class ErrorRefreshBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final FrameLayout catalogueView;
    public final TextView messageView;
    public final ErrorView errorView;
    public final ProgressBar progress;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Parameters are stored in order with no checks, so a null from one of bind's lookups becomes
     * a null field.
     */
    public ErrorRefreshBinding(
            CoordinatorLayout root,
            FrameLayout catalogueView,
            TextView messageView,
            ErrorView errorView,
            ProgressBar progress,
            SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.catalogueView = catalogueView;
        this.messageView = messageView;
        this.errorView = errorView;
        this.progress = progress;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ErrorRefreshBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.error_refresh, null, false));
    }

    public static ErrorRefreshBinding bind(View view) {
        // The root must be a CoordinatorLayout or the cast throws. Each other argument is cast to
        // its parameter type when findViewById returns it, so an id attached to a different widget
        // class throws ClassCastException.
        return new ErrorRefreshBinding((CoordinatorLayout) view, view.findViewById(R.id.catalogue_view),
                view.findViewById(R.id.message_view), view.findViewById(R.id.error_view),
                view.findViewById(R.id.progress), view.findViewById(R.id.swipe_refresh));
    }

}
