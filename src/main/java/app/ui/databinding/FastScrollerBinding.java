/*
 * Collects an EmptyView, a floating action button, a FastScroller from the eu.davidea fastscroller
 * library, an inner FrameLayout and a RecyclerView from a FrameLayout-rooted layout. inflate
 * builds the tree, bind resolves the ids, and the constructor stores the results.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvilix.client.widget.EmptyView;

import eu.davidea.fastscroller.FastScroller;

public final class FastScrollerBinding implements ViewBinding {
    public final FrameLayout root;
    public final EmptyView emptyView;
    public final FloatingActionButton fab;
    public final FastScroller fastScroller;
    public final FrameLayout frame;
    public final RecyclerView recyclerView;

    /**
     * root and frame are both FrameLayout and are told apart only by position, so swapping them
     * compiles and silently misassigns them.
     */
    public FastScrollerBinding(
            FrameLayout root,
            EmptyView emptyView,
            FloatingActionButton fab,
            FastScroller fastScroller,
            FrameLayout frame,
            RecyclerView recyclerView) {
        this.root = root;
        this.emptyView = emptyView;
        this.fab = fab;
        this.fastScroller = fastScroller;
        this.frame = frame;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FastScrollerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fast_scroller, null, false));
    }

    public static FastScrollerBinding bind(View view) {
        // A missing id leaves its field null. The root cast throws ClassCastException if view is
        // not a FrameLayout.
        return new FastScrollerBinding((FrameLayout) view, view.findViewById(R.id.empty_view), view.findViewById(R.id.fab), view.findViewById(R.id.fast_scroller), view.findViewById(R.id.frame), view.findViewById(R.id.recycler_view));
    }
}
