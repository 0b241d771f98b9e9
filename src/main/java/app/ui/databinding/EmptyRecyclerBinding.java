package app.ui.databinding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilix.client.widget.EmptyView;

/**
 * Minimal holder for root, emptyView and recyclerView. Each is fixed at construction with no null
 * check.
 */
public final class EmptyRecyclerBinding implements v.d0.a {
    public final FrameLayout root;
    public final EmptyView emptyView;
    public final RecyclerView recyclerView;

    public EmptyRecyclerBinding(FrameLayout root, EmptyView emptyView, RecyclerView recyclerView) {
        this.root = root;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

}
