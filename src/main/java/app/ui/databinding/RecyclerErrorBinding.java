/*
 * Gathers the views of a RelativeLayout list screen with swipe-to-refresh: a content frame, a
 * title, an ErrorView, a progress bar, a RecyclerView, an empty-state group with text and image,
 * and a footer with an icon. inflate builds the tree, bind resolves eleven ids beneath it, and the
 * constructor stores them together with the root.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvilix.client.widget.slayer.ErrorView;

public final class RecyclerErrorBinding implements ViewBinding {
    public final RelativeLayout root;
    public final FrameLayout frame;
    public final TextView titleView;
    public final ErrorView errorView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final RelativeLayout emptyContainer;
    public final TextView emptyText;
    public final ImageView emptyImage;
    public final LinearLayout footerLayout;
    public final ImageView footerIcon;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Several parameters share a type: root and emptyContainer are both RelativeLayout, emptyImage
     * and footerIcon are both ImageView, and titleView and emptyText are both TextView. Each pair
     * is told apart only by position, so a swap compiles.
     */
    public RecyclerErrorBinding(
            RelativeLayout root,
            FrameLayout frame,
            TextView titleView,
            ErrorView errorView,
            ProgressBar progressBar,
            RecyclerView recyclerView,
            RelativeLayout emptyContainer,
            TextView emptyText,
            ImageView emptyImage,
            LinearLayout footerLayout,
            ImageView footerIcon,
            SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.frame = frame;
        this.titleView = titleView;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyContainer = emptyContainer;
        this.emptyText = emptyText;
        this.emptyImage = emptyImage;
        this.footerLayout = footerLayout;
        this.footerIcon = footerIcon;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static RecyclerErrorBinding inflate(LayoutInflater inflater) {
        // A null parent returns the new RelativeLayout unattached, so the root's layout_
        // attributes are not applied as layout params.
        return bind(inflater.inflate(R.layout.recycler_error, null, false));
    }

    public static RecyclerErrorBinding bind(View view) {
        // Throws ClassCastException when view is not a RelativeLayout, or when a found child has a
        // different class than its parameter. An id absent from the tree gives a null field
        // without error.
        return new RecyclerErrorBinding((RelativeLayout) view, view.findViewById(R.id.frame), view.findViewById(R.id.title_view), view.findViewById(R.id.error_view), view.findViewById(R.id.progress_bar), view.findViewById(R.id.recycler_view), view.findViewById(R.id.empty_container), view.findViewById(R.id.empty_text), view.findViewById(R.id.empty_image), view.findViewById(R.id.footer_layout), view.findViewById(R.id.footer_icon), view.findViewById(R.id.swipe_refresh));
    }
}
