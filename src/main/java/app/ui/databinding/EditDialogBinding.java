/*
 * Holds the views of a GridLayout-rooted dialog: a cover image, a title, an editable input, an
 * icon, a label, an arrow, a progress bar, a badge and a check box. inflate creates the tree
 * unattached, bind finds each child by id, and the constructor stores the ten references
 * unchanged.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class EditDialogBinding implements ViewBinding {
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
     * Four ImageView parameters (coverImage, iconView, arrowIcon, badgeIcon) and two TextView ones
     * share types and are assigned by position. A reordered call therefore compiles but points the
     * fields at the wrong views.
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

    @Override
    public GridLayout getRoot() {
        return root;
    }

    public static EditDialogBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.edit_dialog, null, false));
    }

    public static EditDialogBinding bind(View view) {
        // An id that is not present under view gives a null field rather than an error. A root
        // that is not an android.widget.GridLayout throws ClassCastException.
        return new EditDialogBinding((GridLayout) view, view.findViewById(R.id.cover_image), view.findViewById(R.id.title_text), view.findViewById(R.id.input_text), view.findViewById(R.id.icon_view), view.findViewById(R.id.label_text), view.findViewById(R.id.arrow_icon), view.findViewById(R.id.progress_bar), view.findViewById(R.id.badge_icon), view.findViewById(R.id.check_box));
    }
}
