/*
 * View binding for the login-choice layout: inflate builds the view tree with no parent and looks
 * each child up by id, and the constructor only stores what it is given.
 */
package com.cyvilix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

/**
 * The login choice: email or one of the social providers, and the progress shown while signing in.
 */
public final class AuthSelectionControllerBinding implements ViewBinding {
    public final FrameLayout root;
    public final View actionUseEmail;
    public final View facebookLoginFab;
    public final View twitterLoginFab;
    public final View googleLoginFab;
    public final View progress;
    public final View content;

    /**
     * Takes the views as already found; nothing here checks them for null.
     */
    public AuthSelectionControllerBinding(FrameLayout root, View actionUseEmail, View facebookLoginFab, View twitterLoginFab,
                                          View googleLoginFab, View progress, View content) {
        this.root = root;
        this.actionUseEmail = actionUseEmail;
        this.facebookLoginFab = facebookLoginFab;
        this.twitterLoginFab = twitterLoginFab;
        this.googleLoginFab = googleLoginFab;
        this.progress = progress;
        this.content = content;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static AuthSelectionControllerBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes are not applied until a caller
        // adds it to a container.
        View view = inflater.inflate(R.layout.auth_selection_controller, null, false);
        // The root must be a FrameLayout or the cast throws; a missing id leaves its field null.
        return new AuthSelectionControllerBinding((FrameLayout) view, view.findViewById(R.id.action_use_email),
                view.findViewById(R.id.facebook_login_fab), view.findViewById(R.id.twitter_login_fab),
                view.findViewById(R.id.google_login_fab), view.findViewById(R.id.progress), view.findViewById(R.id.content));
    }
}
