/*
 * Builds the recommend_all_activity view tree and keeps its three views in final fields;
 * CommentContainerActivityBinding reuses this inflate for its own screen.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;
import com.cyvilix.client.R;

/**
 * The toolbar and the controller container of RecommendsAllActivity (layout recommend_all_activity).
 */
public final class RecommendAllActivityBinding implements ViewBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final ChangeHandlerFrameLayout controllerContainer;

    public RecommendAllActivityBinding(LinearLayout root, Toolbar toolbar, ChangeHandlerFrameLayout controllerContainer) {
        this.root = root;
        this.toolbar = toolbar;
        this.controllerContainer = controllerContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RecommendAllActivityBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must attach getRoot()
        // itself; a root that is not a LinearLayout throws ClassCastException.
        View view = inflater.inflate(R.layout.recommend_all_activity, null, false);
        return new RecommendAllActivityBinding((LinearLayout) view, view.findViewById(R.id.toolbar),
                view.findViewById(R.id.controller_container));
    }
}
