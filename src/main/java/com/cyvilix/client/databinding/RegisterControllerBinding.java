/*
 * View binding for the registration layout. inflate creates the tree with no parent, casts the
 * root to FrameLayout and finds the ten children by id. Each edit text has its own TextInputLayout
 * field beside it, so callers can reach both the input and its container.
 */
package com.cyvilix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyvilix.client.R;

/**
 * The registration form for the checked email, and the progress shown while registering.
 */
public final class RegisterControllerBinding implements ViewBinding {
    public final FrameLayout root;
    public final TextView email;
    public final TextInputEditText fullName;
    public final TextInputLayout fullNameContainer;
    public final TextInputEditText password;
    public final TextInputLayout passwordContainer;
    public final TextInputEditText passwordConfirm;
    public final TextInputLayout passwordConfirmContainer;
    public final View actionRegister;
    public final View progress;
    public final View registerContent;

    /**
     * Position matters: the three edit texts share one type and the three containers another, so
     * swapped arguments would still compile.
     */
    public RegisterControllerBinding(FrameLayout root, TextView email, TextInputEditText fullName, TextInputLayout fullNameContainer,
                                     TextInputEditText password, TextInputLayout passwordContainer, TextInputEditText passwordConfirm,
                                     TextInputLayout passwordConfirmContainer, View actionRegister, View progress, View registerContent) {
        this.root = root;
        this.email = email;
        this.fullName = fullName;
        this.fullNameContainer = fullNameContainer;
        this.password = password;
        this.passwordContainer = passwordContainer;
        this.passwordConfirm = passwordConfirm;
        this.passwordConfirmContainer = passwordConfirmContainer;
        this.actionRegister = actionRegister;
        this.progress = progress;
        this.registerContent = registerContent;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static RegisterControllerBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied until a caller adds it to
        // a container.
        View view = inflater.inflate(R.layout.register_controller, null, false);
        // The edit texts must be TextInputEditText and their containers TextInputLayout, or this
        // call throws ClassCastException; missing ids give null fields.
        return new RegisterControllerBinding((FrameLayout) view, view.findViewById(R.id.email),
                view.findViewById(R.id.full_name), view.findViewById(R.id.full_name_container),
                view.findViewById(R.id.password), view.findViewById(R.id.password_container),
                view.findViewById(R.id.password_confirm), view.findViewById(R.id.password_confirm_container),
                view.findViewById(R.id.action_register), view.findViewById(R.id.progress),
                view.findViewById(R.id.register_content));
    }
}
