package app.ui.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;

/**
 * Has the same field types as ControllerContainerBinding, but the ChangeHandlerFrameLayout is
 * named container here. Both classes are final and unrelated, so neither can stand in for the
 * other.
 */
public final class ControllerScreenBinding implements v.d0.a {
    public final FrameLayout root;
    public final ChangeHandlerFrameLayout container;
    public final LinearLayout bodyLayout;
    public final Toolbar toolbar;

    public ControllerScreenBinding(FrameLayout root, ChangeHandlerFrameLayout container, LinearLayout bodyLayout, Toolbar toolbar) {
        this.root = root;
        this.container = container;
        this.bodyLayout = bodyLayout;
        this.toolbar = toolbar;
    }

}
