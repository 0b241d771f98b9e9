/*
 * Binds a layout whose top view is a DrawerLayout holding an app bar, a Conductor change-handler
 * frame, a content LinearLayout, a NavigationView and a Toolbar. inflate builds the tree and bind
 * fills the constructor. getRoot returns rootDrawer, so the drawer is what the owner attaches.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.cyvilix.client.widget.ElevationAppBarLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

/**
 * rootDrawer and drawer are both DrawerLayout and are held separately. Nothing here requires
 * them to be different objects.
 */
public final class DrawerMainBinding implements ViewBinding {
    public final DrawerLayout rootDrawer;
    public final ElevationAppBarLayout appBar;
    /**
     * Stored under the name container, but bind looks it up under the controller_container id.
     */
    public final ChangeHandlerFrameLayout container;
    public final DrawerLayout drawer;
    public final LinearLayout contentLayout;
    public final NavigationView navView;
    public final Toolbar toolbar;

    public DrawerMainBinding(DrawerLayout rootDrawer, ElevationAppBarLayout appBar, ChangeHandlerFrameLayout container, DrawerLayout drawer, LinearLayout contentLayout, NavigationView navView, Toolbar toolbar) {
        this.rootDrawer = rootDrawer;
        this.appBar = appBar;
        this.container = container;
        this.drawer = drawer;
        this.contentLayout = contentLayout;
        this.navView = navView;
        this.toolbar = toolbar;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootDrawer;
    }

    public static DrawerMainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.drawer_main, null, false));
    }

    public static DrawerMainBinding bind(View view) {
        // The same cast view is passed twice, so a binding built here has drawer and rootDrawer as
        // one object. A view that is not a DrawerLayout throws ClassCastException at the first
        // cast.
        return new DrawerMainBinding((DrawerLayout) view, view.findViewById(R.id.app_bar), view.findViewById(R.id.controller_container), (DrawerLayout) view, view.findViewById(R.id.content_layout), view.findViewById(R.id.nav_view), view.findViewById(R.id.toolbar));
    }
}
