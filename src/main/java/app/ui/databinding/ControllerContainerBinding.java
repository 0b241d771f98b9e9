package app.ui.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;

/**
 * Has the same field types as ControllerScreenBinding, but the ChangeHandlerFrameLayout is named
 * changeHandler here.
 */
public final class ControllerContainerBinding implements v.d0.a {
    public final FrameLayout root;
    public final ChangeHandlerFrameLayout changeHandler;
    public final LinearLayout bodyLayout;
    public final Toolbar toolbar;

    /**
     * Arguments are stored without checks, so a null leaves its field null.
     */
    public ControllerContainerBinding(FrameLayout root, ChangeHandlerFrameLayout changeHandler, LinearLayout bodyLayout, Toolbar toolbar) {
        this.root = root;
        this.changeHandler = changeHandler;
        this.bodyLayout = bodyLayout;
        this.toolbar = toolbar;
    }

}
