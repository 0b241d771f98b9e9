/*
 * Has the same shape as ControllerContainerBinding, with a FrameLayout root, a
 * ChangeHandlerFrameLayout, a LinearLayout body and a Toolbar. It uses its own layout, though, and
 * looks up the change-handler frame under the container id.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;

public final class ControllerScreenBinding implements ViewBinding {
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

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ControllerScreenBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.controller_screen, null, false));
    }

    public static ControllerScreenBinding bind(View view) {
        // findViewById searches view and its descendants, so each field points inside this one
        // tree. The cast throws if the top view of the layout is not a FrameLayout.
        return new ControllerScreenBinding((FrameLayout) view, view.findViewById(R.id.container), view.findViewById(R.id.body_layout), view.findViewById(R.id.toolbar));
    }
}
