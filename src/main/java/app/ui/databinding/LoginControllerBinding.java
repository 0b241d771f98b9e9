package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyvilix.client.R;

/**
 * The email sign-in form, its forgot-password link and the progress shown while signing in.
 */
public final class LoginControllerBinding implements ViewBinding {
    public final FrameLayout root;
    public final TextInputEditText username;
    public final TextInputLayout usernameContainer;
    public final TextInputEditText password;
    public final TextInputLayout passwordContainer;
    public final View actionSignIn;
    public final View actionForgotPassword;
    public final View progress;
    public final View loginContent;

    public LoginControllerBinding(FrameLayout root, TextInputEditText username, TextInputLayout usernameContainer,
                                  TextInputEditText password, TextInputLayout passwordContainer, View actionSignIn,
                                  View actionForgotPassword, View progress, View loginContent) {
        this.root = root;
        this.username = username;
        this.usernameContainer = usernameContainer;
        this.password = password;
        this.passwordContainer = passwordContainer;
        this.actionSignIn = actionSignIn;
        this.actionForgotPassword = actionForgotPassword;
        this.progress = progress;
        this.loginContent = loginContent;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static LoginControllerBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.login_controller, null, false);
        return new LoginControllerBinding((FrameLayout) view, view.findViewById(R.id.username),
                view.findViewById(R.id.username_container), view.findViewById(R.id.password),
                view.findViewById(R.id.password_container), view.findViewById(R.id.action_sign_in),
                view.findViewById(R.id.action_forgot_password), view.findViewById(R.id.progress),
                view.findViewById(R.id.login_content));
    }
}
