/*
 * Wraps a FrameLayout tree that holds an AutofitRecyclerView and an EmptyView, either built by
 * inflate or adopted by bind, and exposes both views as final fields.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import android.widget.FrameLayout;

import com.cyvilix.client.widget.AutofitRecyclerView;
import com.cyvilix.client.widget.EmptyView;

public final class AutofitGridBinding implements ViewBinding {
    public final FrameLayout root;
    public final AutofitRecyclerView recyclerView;
    public final EmptyView emptyView;

    public AutofitGridBinding(FrameLayout root, AutofitRecyclerView recyclerView, EmptyView emptyView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static AutofitGridBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.autofit_grid, null, false));
    }

    public static AutofitGridBinding bind(View view) {
        // The root cast throws ClassCastException for a view that is not a FrameLayout. A child id
        // that findViewById cannot find leaves its field null.
        return new AutofitGridBinding((FrameLayout) view, view.findViewById(R.id.recycler_view), view.findViewById(R.id.empty_view));
    }
}
