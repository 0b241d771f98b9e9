/*
 * Holds the views of a CoordinatorLayout search screen: an app bar, an inner CoordinatorLayout, a
 * message text, a circular progress indicator, a text input layout and its field, a toolbar, an
 * action button and a results list. The constructor stores the ten references as given, and
 * callers pass views they have already found, in constructor order. A set of getters returns some
 * of the same objects under other names.
 */
package app.ui.databinding;

import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class MangaSearchBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final CoordinatorLayout content;
    public final TextView titleView;
    public final CircularProgressIndicator loadingIndicator;
    public final TextInputLayout searchLayout;
    public final TextInputEditText searchInput;
    public final MaterialToolbar toolbar;
    public final MaterialButton actionButton;
    public final RecyclerView recyclerView;

    /**
     * root and content are both CoordinatorLayout and are assigned by position only, so swapping
     * them compiles and misassigns them.
     */
    public MangaSearchBinding(
            CoordinatorLayout root,
            AppBarLayout appBar,
            CoordinatorLayout content,
            TextView titleView,
            CircularProgressIndicator loadingIndicator,
            TextInputLayout searchLayout,
            TextInputEditText searchInput,
            MaterialToolbar toolbar,
            MaterialButton actionButton,
            RecyclerView recyclerView) {
        this.root = root;
        this.appBar = appBar;
        this.content = content;
        this.titleView = titleView;
        this.loadingIndicator = loadingIndicator;
        this.searchLayout = searchLayout;
        this.searchInput = searchInput;
        this.toolbar = toolbar;
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    // The track search dialog reads its views under these names.
    public TextView getMessage() { return titleView; }
    /**
     * The getters return the field objects themselves, so a change made through a getter shows
     * through the field as well.
     */
    public CircularProgressIndicator getProgress() { return loadingIndicator; }
    /**
     * Returns the TextInputLayout, not the TextInputEditText; the edit field is reached through
     * searchInput.
     */
    public TextInputLayout getTitleInput() { return searchLayout; }
    public MaterialButton getTrackBtn() { return actionButton; }
    /**
     * appBar, content, searchInput and toolbar have no getter here and are reached through their
     * fields.
     */
    public RecyclerView getTrackSearchRecyclerview() { return recyclerView; }
}
