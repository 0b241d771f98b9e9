/*
 * Holds the views of the sign-in layout login_controller. inflate builds the view tree, looks each
 * child up by id and passes them to the constructor in parameter order, and the getters expose the
 * same views under the names the sign-in screen uses. The field names do not follow the ids:
 * titleText holds action_forgot_password and actionButton holds action_sign_in.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyvilix.client.R;

/**
 * Username and password each have an input field and a separate layout wrapper.
 */
public final class LoginControllerBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppCompatTextView titleText;
    public final AppCompatButton actionButton;
    public final LinearLayout formLayout;
    public final TextInputEditText usernameInput;
    public final TextInputLayout usernameLayout;
    public final ProgressBar progressBar;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;

    /**
     * usernameInput and passwordInput share a type, as do usernameLayout and passwordLayout.
     * Mixing up their positions compiles and routes each credential view into the other's field.
     */
    public LoginControllerBinding(FrameLayout root, AppCompatTextView titleText, AppCompatButton actionButton, LinearLayout formLayout, TextInputEditText usernameInput, TextInputLayout usernameLayout, ProgressBar progressBar, TextInputEditText passwordInput, TextInputLayout passwordLayout) {
        this.root = root;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.formLayout = formLayout;
        this.usernameInput = usernameInput;
        this.usernameLayout = usernameLayout;
        this.progressBar = progressBar;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    // The sign-in screen reads its views under these names.
    public TextInputEditText getUsername() { return usernameInput; }
    public TextInputLayout getUsernameContainer() { return usernameLayout; }
    public TextInputEditText getPassword() { return passwordInput; }
    public TextInputLayout getPasswordContainer() { return passwordLayout; }
    public AppCompatButton getActionSignIn() { return actionButton; }
    /**
     * Returns titleText, which inflate fills from action_forgot_password, so both names refer to
     * one view.
     */
    public AppCompatTextView getActionForgotPassword() { return titleText; }
    public ProgressBar getProgress() { return progressBar; }
    public LinearLayout getLoginContent() { return formLayout; }

    public static LoginControllerBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to its
        // own container; a root that is not a FrameLayout throws ClassCastException on the cast.
        View view = inflater.inflate(R.layout.login_controller, null, false);
        // Each findViewById result is typed by the parameter it fills; a missing id passes null
        // into its field, and a view of another type fails with ClassCastException when handed to
        // the constructor.
        return new LoginControllerBinding((FrameLayout) view, view.findViewById(R.id.action_forgot_password),
                view.findViewById(R.id.action_sign_in), view.findViewById(R.id.login_content),
                view.findViewById(R.id.username), view.findViewById(R.id.username_container),
                view.findViewById(R.id.progress), view.findViewById(R.id.password),
                view.findViewById(R.id.password_container));
    }

}
