/*
 * Holds the views of the comment_controller layout. inflate builds the tree without a parent, then
 * looks up each child by id and passes it to the constructor, which only stores it. getRoot gives
 * the tree to whoever attaches it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;
import com.cyvilix.client.widget.slayer.ErrorView;

/**
 * The comment list with its refresh, progress, error and empty views, and the box a new comment
 * starts from (layout comment_controller).
 */
public final class CommentControllerBinding implements ViewBinding {
    public final CoordinatorLayout root;
    /**
     * The same object as root, under a second name.
     */
    public final CoordinatorLayout rootContainer;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recycler;
    public final ProgressBar progress;
    public final ErrorView errorView;
    public final TextView emptyText;
    public final ImageView simpleboxAvatar;
    public final TextView simplebox;

    public CommentControllerBinding(CoordinatorLayout root, SwipeRefreshLayout swipeRefresh, RecyclerView recycler,
            ProgressBar progress, ErrorView errorView, TextView emptyText, ImageView simpleboxAvatar, TextView simplebox) {
        this.root = root;
        this.rootContainer = root;
        this.swipeRefresh = swipeRefresh;
        this.recycler = recycler;
        this.progress = progress;
        this.errorView = errorView;
        this.emptyText = emptyText;
        this.simpleboxAvatar = simpleboxAvatar;
        this.simplebox = simplebox;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static CommentControllerBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent and without attaching leaves the caller to add the view.
        // The root's layout parameters are not resolved against any parent here.
        View view = inflater.inflate(R.layout.comment_controller, null, false);
        // The cast fails unless the layout's top view is a CoordinatorLayout. A child id missing
        // from the layout gives null here, not an error, and fails only when the field is used.
        return new CommentControllerBinding((CoordinatorLayout) view, view.findViewById(R.id.swipe_refresh),
                view.findViewById(R.id.recycler), view.findViewById(R.id.progress), view.findViewById(R.id.error_view),
                view.findViewById(R.id.empty_text), view.findViewById(R.id.simplebox_avatar), view.findViewById(R.id.simplebox));
    }
}
