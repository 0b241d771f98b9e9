package app.ui.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Username and password each have an input field and a separate layout wrapper.
 */
public final class LoginFormBinding implements v.d0.a {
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
    public LoginFormBinding(FrameLayout root, AppCompatTextView titleText, AppCompatButton actionButton, LinearLayout formLayout, TextInputEditText usernameInput, TextInputLayout usernameLayout, ProgressBar progressBar, TextInputEditText passwordInput, TextInputLayout passwordLayout) {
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

}
