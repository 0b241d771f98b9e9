/*
 * View binding for the downloaded manga layout: inflate builds the tree without a parent, casts
 * its root to FrameLayout and finds the grid and the empty view by id.
 */
package com.cyvilix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;
import com.cyvilix.client.widget.AutofitRecyclerView;

/**
 * The downloaded manga screen: the grid and the view shown when it is empty.
 */
public final class DownloadedMangaControllerBinding implements ViewBinding {
    public final FrameLayout root;
    public final AutofitRecyclerView autofitGridRecycler;
    public final TextView emptyView;

    public DownloadedMangaControllerBinding(FrameLayout root, AutofitRecyclerView autofitGridRecycler, TextView emptyView) {
        this.root = root;
        this.autofitGridRecycler = autofitGridRecycler;
        this.emptyView = emptyView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DownloadedMangaControllerBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.downloaded_manga_controller, null, false);
        // findViewById gives null for an id absent from the layout, and a child of the wrong view
        // type fails with ClassCastException at this call.
        return new DownloadedMangaControllerBinding((FrameLayout) view, view.findViewById(R.id.autofit_grid_recycler),
                view.findViewById(R.id.empty_view));
    }
}
