/*
 * Exposes the FloatingActionButton, RecyclerView and MaterialToolbar of a CoordinatorLayout-rooted
 * layout. inflate creates the views and bind collects them into a new instance.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabRecyclerBinding implements ViewBinding {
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

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static FabRecyclerBinding inflate(LayoutInflater inflater) {
        // With a null parent the root comes back unattached, and its layout_ attributes are not
        // turned into layout params. The caller supplies those when it adds the root to a
        // container.
        return bind(inflater.inflate(R.layout.fab_recycler, null, false));
    }

    public static FabRecyclerBinding bind(View view) {
        // Nothing is cached. Every call runs the root cast and the three lookups again and returns
        // a new object.
        return new FabRecyclerBinding((CoordinatorLayout) view, view.findViewById(R.id.fab), view.findViewById(R.id.recycler_view), view.findViewById(R.id.toolbar));
    }
}
