/*
 * Gives typed access to a FrameLayout tree that holds a Conductor ChangeHandlerFrameLayout, a
 * LinearLayout body and a Toolbar. inflate builds the tree and passes it to bind, which looks up
 * each child by id and calls the constructor.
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

public final class ControllerContainerBinding implements ViewBinding {
    public final FrameLayout root;
    public final ChangeHandlerFrameLayout changeHandler;
    public final LinearLayout bodyLayout;
    public final Toolbar toolbar;

    public ControllerContainerBinding(FrameLayout root, ChangeHandlerFrameLayout changeHandler, LinearLayout bodyLayout, Toolbar toolbar) {
        this.root = root;
        this.changeHandler = changeHandler;
        this.bodyLayout = bodyLayout;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ControllerContainerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.controller_container, null, false));
    }

    public static ControllerContainerBinding bind(View view) {
        // A missing id leaves its field null rather than failing here. A root of another class
        // throws ClassCastException at the cast.
        return new ControllerContainerBinding((FrameLayout) view, view.findViewById(R.id.change_handler), view.findViewById(R.id.body_layout), view.findViewById(R.id.toolbar));
    }
}
