package app.ui.databinding;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * GridLayout-rooted holder with four ImageView fields, an input, a label, a progress bar and a
 * check box.
 */
public final class EditDialogBinding implements v.d0.a {
    public final GridLayout root;
    public final ImageView coverImage;
    public final TextView titleText;
    public final EditText inputText;
    public final ImageView iconView;
    public final TextView labelText;
    public final ImageView arrowIcon;
    public final ProgressBar progressBar;
    public final ImageView badgeIcon;
    public final CheckBox checkBox;

    /**
     * coverImage, iconView, arrowIcon and badgeIcon are all ImageView and are set by position
     * only. Their order at every call must match this signature.
     */
    public EditDialogBinding(
            GridLayout root,
            ImageView coverImage,
            TextView titleText,
            EditText inputText,
            ImageView iconView,
            TextView labelText,
            ImageView arrowIcon,
            ProgressBar progressBar,
            ImageView badgeIcon,
            CheckBox checkBox) {
        this.root = root;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.inputText = inputText;
        this.iconView = iconView;
        this.labelText = labelText;
        this.arrowIcon = arrowIcon;
        this.progressBar = progressBar;
        this.badgeIcon = badgeIcon;
        this.checkBox = checkBox;
    }

}
