/*
 * View binding over a drawer header that already exists: bind wraps the given view rather than
 * inflating one, so the caller decides where it comes from.
 */
package com.cyvilix.client.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

/**
 * The drawer's header: the signed-in user's avatar and name.
 */
public final class NavigationHeaderBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView navHeaderAvatar;
    public final TextView navHeaderLogin;

    public NavigationHeaderBinding(LinearLayout root, ImageView navHeaderAvatar, TextView navHeaderLogin) {
        this.root = root;
        this.navHeaderAvatar = navHeaderAvatar;
        this.navHeaderLogin = navHeaderLogin;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static NavigationHeaderBinding bind(View view) {
        // The view passed in must be a LinearLayout; its avatar and login children are looked up
        // under it by id.
        return new NavigationHeaderBinding((LinearLayout) view, view.findViewById(R.id.nav_header_avatar), view.findViewById(R.id.nav_header_login));
    }
}
