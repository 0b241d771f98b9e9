package app.ui.databinding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.widget.EmptyView;

/**
 * Minimal holder for root, emptyView and recycler. Each is fixed at construction with no null
 * check.
 */
public final class RecentlyReadControllerBinding implements ViewBinding {
    public final FrameLayout root;
    public final EmptyView emptyView;
    public final RecyclerView recycler;

    public RecentlyReadControllerBinding(FrameLayout root, EmptyView emptyView, RecyclerView recycler) {
        this.root = root;
        this.emptyView = emptyView;
        this.recycler = recycler;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

}
