/*
 * View binding for the chapters layout: inflate creates the tree without a parent, casts the root
 * to FrameLayout and hands the seven children, found by id, to the constructor.
 */
package com.cyvilix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import eu.davidea.fastscroller.FastScroller;

/**
 * The chapters tab: the list with its fast scroller, the progress and error views, and the
 * continue button with the view its reveal animation grows on.
 */
public final class SeriesChaptersControllerBinding implements ViewBinding {
    public final FrameLayout root;
    public final RecyclerView recycler;
    /**
     * Typed as the eu.davidea FastScroller; the view under fast_scroller must be that class or
     * inflate throws.
     */
    public final FastScroller fastScroller;
    public final View revealView;
    public final ExtendedFloatingActionButton fab;
    public final ProgressBar progress;
    /**
     * chaptersContent and errorView are both FrameLayout, so the layout must use that class for
     * each.
     */
    public final FrameLayout chaptersContent;
    public final FrameLayout errorView;

    /**
     * Arguments are stored as given; chaptersContent and errorView share a type, so the compiler
     * does not check their order.
     */
    public SeriesChaptersControllerBinding(FrameLayout root, RecyclerView recycler, FastScroller fastScroller, View revealView,
            ExtendedFloatingActionButton fab, ProgressBar progress, FrameLayout chaptersContent, FrameLayout errorView) {
        this.root = root;
        this.recycler = recycler;
        this.fastScroller = fastScroller;
        this.revealView = revealView;
        this.fab = fab;
        this.progress = progress;
        this.chaptersContent = chaptersContent;
        this.errorView = errorView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static SeriesChaptersControllerBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root's layout_ attributes stay unapplied until a caller
        // attaches it.
        View view = inflater.inflate(R.layout.series_chapters_controller, null, false);
        return new SeriesChaptersControllerBinding((FrameLayout) view, view.findViewById(R.id.recycler), view.findViewById(R.id.fast_scroller),
                view.findViewById(R.id.reveal_view), view.findViewById(R.id.fab), view.findViewById(R.id.progress),
                view.findViewById(R.id.chapters_content), view.findViewById(R.id.error_view));
    }
}
