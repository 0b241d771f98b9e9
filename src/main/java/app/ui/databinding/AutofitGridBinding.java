package app.ui.databinding;

import android.widget.FrameLayout;

import com.cyvilix.client.widget.AutofitRecyclerView;
import com.cyvilix.client.widget.EmptyView;

/**
 * recyclerView is typed as AutofitRecyclerView, so callers get that subclass without a cast.
 */
public final class AutofitGridBinding implements v.d0.a {
    public final FrameLayout root;
    public final AutofitRecyclerView recyclerView;
    public final EmptyView emptyView;

    public AutofitGridBinding(FrameLayout root, AutofitRecyclerView recyclerView, EmptyView emptyView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

}
