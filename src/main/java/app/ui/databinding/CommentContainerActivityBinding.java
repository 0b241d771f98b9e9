/*
 * Gives the comment container screen its root, toolbar and controller container by inflating
 * through RecommendAllActivityBinding and copying that binding's three views, so both screens
 * share one layout file.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;

/**
 * The toolbar and the controller container of CommentContainerActivity, laid out as
 * RecommendsAllActivity's.
 */
public final class CommentContainerActivityBinding implements ViewBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final ChangeHandlerFrameLayout controllerContainer;

    /**
     * Copies the three references, so this binding and the wrapped one point at the same view
     * objects; the wrapped binding itself is not kept.
     */
    public CommentContainerActivityBinding(RecommendAllActivityBinding binding) {
        this.root = binding.root;
        this.toolbar = binding.toolbar;
        this.controllerContainer = binding.controllerContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static CommentContainerActivityBinding inflate(LayoutInflater inflater) {
        return new CommentContainerActivityBinding(RecommendAllActivityBinding.inflate(inflater));
    }
}
