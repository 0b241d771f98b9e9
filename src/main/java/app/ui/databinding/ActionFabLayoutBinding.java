/*
 * Holds typed references to the views of one layout: a FrameLayout root with a title, a
 * ConstraintLayout, three floating action buttons, a progress bar and two single-line text views.
 * An instance comes from inflate, which creates the view tree, or from bind, which wraps a tree
 * that already exists. Both paths end in the constructor, which stores what it is given without
 * checks. getRoot hands back the FrameLayout so the owner can attach or show it.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvilix.client.widget.slayer.SingleLineTextView;

public final class ActionFabLayoutBinding implements ViewBinding {
    /**
     * The same object that bind receives as view; every other field is looked up beneath it.
     */
    public final FrameLayout root;
    public final TextView titleView;
    public final ConstraintLayout container;
    public final FloatingActionButton primaryFab;
    public final FloatingActionButton secondaryFab;
    public final ProgressBar progressBar;
    public final SingleLineTextView primaryText;
    public final SingleLineTextView secondaryText;
    public final FloatingActionButton tertiaryFab;

    /**
     * Arguments are matched by position only. The three FloatingActionButton parameters and the
     * two SingleLineTextView ones share types, so swapping them in a call still compiles and
     * misassigns views.
     */
    public ActionFabLayoutBinding(
            FrameLayout root,
            TextView titleView,
            ConstraintLayout container,
            FloatingActionButton primaryFab,
            FloatingActionButton secondaryFab,
            ProgressBar progressBar,
            SingleLineTextView primaryText,
            SingleLineTextView secondaryText,
            FloatingActionButton tertiaryFab) {
        this.root = root;
        this.titleView = titleView;
        this.container = container;
        this.primaryFab = primaryFab;
        this.secondaryFab = secondaryFab;
        this.progressBar = progressBar;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryFab = tertiaryFab;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ActionFabLayoutBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the new root unattached. With no parent,
        // the root's layout_ attributes are not turned into layout params, so the caller supplies
        // those when adding it to a container.
        return bind(inflater.inflate(R.layout.action_fab_layout, null, false));
    }

    public static ActionFabLayoutBinding bind(View view) {
        // Throws ClassCastException if view is not a FrameLayout, or if a found child has a
        // different class than its parameter. An id that findViewById cannot find under view
        // leaves that field null without error.
        return new ActionFabLayoutBinding((FrameLayout) view, view.findViewById(R.id.title_view), view.findViewById(R.id.container), view.findViewById(R.id.primary_fab), view.findViewById(R.id.secondary_fab), view.findViewById(R.id.progress_bar), view.findViewById(R.id.primary_text), view.findViewById(R.id.secondary_text), view.findViewById(R.id.tertiary_fab));
    }
}
