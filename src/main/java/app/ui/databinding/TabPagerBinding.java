package app.ui.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * root and content are both CoordinatorLayout, with the same naming as MangaSearchBinding.
 */
public final class TabPagerBinding implements v.d0.a {
    public final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final CoordinatorLayout content;
    public final LinearLayout headerLayout;
    public final TabLayout tabs;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    /**
     * Only root and content share a type. Passing them in swapped order compiles and exchanges the
     * two layouts.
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

}
