package app.ui.databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Holds the root LinearLayoutCompat and its label. Both references are fixed at construction.
 */
public final class SearchBarBinding implements v.d0.a {
    public final LinearLayoutCompat root;
    public final AppCompatTextView label;

    public SearchBarBinding(LinearLayoutCompat root, AppCompatTextView label) {
        this.root = root;
        this.label = label;
    }

}
