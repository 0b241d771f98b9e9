/*
 * Binds a CoordinatorLayout with an AppBarLayout, an inner CoordinatorLayout, a header
 * LinearLayout, a TabLayout, a Toolbar and a ViewPager. inflate builds the tree, and bind looks up
 * the six children by id before calling the constructor.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

public final class TabPagerBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final CoordinatorLayout content;
    public final LinearLayout headerLayout;
    public final TabLayout tabs;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    /**
     * root and content are both CoordinatorLayout and are matched by position, so swapping them
     * compiles but misassigns them.
     */
    public TabPagerBinding(
            CoordinatorLayout root,
            AppBarLayout appBar,
            CoordinatorLayout content,
            LinearLayout headerLayout,
            TabLayout tabs,
            Toolbar toolbar,
            ViewPager viewPager) {
        this.root = root;
        this.appBar = appBar;
        this.content = content;
        this.headerLayout = headerLayout;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static TabPagerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tab_pager, null, false));
    }

    public static TabPagerBinding bind(View view) {
        // tabs and viewPager are found independently, and linking the tabs to the pager is left to
        // the caller. A missing id yields null, and a root that is not a CoordinatorLayout throws
        // at the cast.
        return new TabPagerBinding((CoordinatorLayout) view, view.findViewById(R.id.app_bar), view.findViewById(R.id.content), view.findViewById(R.id.header_layout), view.findViewById(R.id.tabs), view.findViewById(R.id.toolbar), view.findViewById(R.id.view_pager));
    }
}
