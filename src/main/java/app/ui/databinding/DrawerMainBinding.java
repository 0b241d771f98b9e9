package app.ui.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.cyvilix.client.widget.ElevationAppBarLayout;

/**
 * rootDrawer and navDrawer are both DrawerLayout and are held separately. Nothing here requires
 * them to be different objects.
 */
public final class DrawerMainBinding implements v.d0.a {
    public final DrawerLayout rootDrawer;
    public final ElevationAppBarLayout appBar;
    public final ChangeHandlerFrameLayout container;
    public final DrawerLayout navDrawer;
    public final LinearLayout contentLayout;
    public final NavigationView navigationView;
    public final Toolbar toolbar;

    /**
     * The first and fourth arguments are both DrawerLayout, so swapping them compiles and
     * exchanges the two drawer fields.
     */
    public DrawerMainBinding(DrawerLayout rootDrawer, ElevationAppBarLayout appBar, ChangeHandlerFrameLayout container, DrawerLayout navDrawer, LinearLayout contentLayout, NavigationView navigationView, Toolbar toolbar) {
        this.rootDrawer = rootDrawer;
        this.appBar = appBar;
        this.container = container;
        this.navDrawer = navDrawer;
        this.contentLayout = contentLayout;
        this.navigationView = navigationView;
        this.toolbar = toolbar;
    }

}
