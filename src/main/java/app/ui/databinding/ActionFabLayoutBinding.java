package app.ui.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvilix.client.widget.slayer.SingleLineTextView;

/**
 * Holds final references to the views passed in. Each field keeps the argument it was given for
 * the life of the object.
 */
public final class ActionFabLayoutBinding implements v.d0.a {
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
     * Three FloatingActionButton parameters and two SingleLineTextView parameters are matched only
     * by position. Swapping primary, secondary or tertiary still compiles and wires the wrong
     * view. No argument is checked for null.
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

}
