package app.ui.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Root, button, list and toolbar each have a distinct platform or library type. A misordered call
 * therefore fails to compile instead of misassigning a view.
 */
public final class FabRecyclerBinding implements v.d0.a {
    public final CoordinatorLayout root;
    public final FloatingActionButton fab;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;

    public FabRecyclerBinding(
            CoordinatorLayout root,
            FloatingActionButton fab,
            RecyclerView recyclerView,
            MaterialToolbar toolbar) {
        this.root = root;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

}
