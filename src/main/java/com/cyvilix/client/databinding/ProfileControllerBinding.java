/*
 * View binding for the profile layout. inflate creates the tree with no parent, casts the root to
 * FrameLayout and looks up fifteen children by id. It passes them to the constructor in the order
 * of its parameters, and the fields then give callers direct access to each view.
 */
package com.cyvilix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.cyvilix.client.R;

/**
 * The profile: avatar, names, email, password row, the lists' chart and the actions on them.
 */
public final class ProfileControllerBinding implements ViewBinding {
    public final FrameLayout root;
    public final View progress;
    public final View profileContent;
    /**
     * ImageView and TextView fields let callers set images and text without casting; the plain
     * View fields allow only generic view calls.
     */
    public final ImageView userAvatar;
    public final View actionEditAvatar;
    public final TextView username;
    public final TextView userFullName;
    public final View userFullNameEditAction;
    public final View emailHeader;
    public final TextView userEmail;
    public final View passwordHeader;
    public final View password;
    public final View passwordEditAction;
    public final TextView chaptersWatched;
    /**
     * The view with this id must be a PieChart, or inflate fails with ClassCastException.
     */
    public final PieChart userStatsBarChart;
    public final View actionSignOut;

    /**
     * Stores each argument unchanged; positions matter, since several parameters share the View or
     * TextView type and a swap would still compile.
     */
    public ProfileControllerBinding(FrameLayout root, View progress, View profileContent, ImageView userAvatar, View actionEditAvatar,
                                    TextView username, TextView userFullName, View userFullNameEditAction, View emailHeader,
                                    TextView userEmail, View passwordHeader, View password, View passwordEditAction,
                                    TextView chaptersWatched, PieChart userStatsBarChart, View actionSignOut) {
        this.root = root;
        this.progress = progress;
        this.profileContent = profileContent;
        this.userAvatar = userAvatar;
        this.actionEditAvatar = actionEditAvatar;
        this.username = username;
        this.userFullName = userFullName;
        this.userFullNameEditAction = userFullNameEditAction;
        this.emailHeader = emailHeader;
        this.userEmail = userEmail;
        this.passwordHeader = passwordHeader;
        this.password = password;
        this.passwordEditAction = passwordEditAction;
        this.chaptersWatched = chaptersWatched;
        this.userStatsBarChart = userStatsBarChart;
        this.actionSignOut = actionSignOut;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout for callers of this binding.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ProfileControllerBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes take effect only once a caller
        // attaches it.
        View view = inflater.inflate(R.layout.profile_controller, null, false);
        // Arguments follow the constructor's order; an id missing from the layout passes null into
        // its field.
        return new ProfileControllerBinding((FrameLayout) view, view.findViewById(R.id.progress),
                view.findViewById(R.id.profile_content), view.findViewById(R.id.user_avatar),
                view.findViewById(R.id.action_edit_avatar), view.findViewById(R.id.username),
                view.findViewById(R.id.user_full_name), view.findViewById(R.id.user_full_name_edit_action),
                view.findViewById(R.id.email_header), view.findViewById(R.id.user_email),
                view.findViewById(R.id.password_header), view.findViewById(R.id.password),
                view.findViewById(R.id.password_edit_action), view.findViewById(R.id.chapters_watched),
                view.findViewById(R.id.user_stats_bar_chart), view.findViewById(R.id.action_sign_out));
    }
}
