package app.ui.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvilix.client.widget.slayer.SingleLineTextView;

/**
 * root and actionLayout are both LinearLayout. Pass them in the declared order, because a swap
 * compiles.
 */
public final class ListItemBinding implements v.d0.a {
    public final LinearLayout root;
    public final ImageView iconView;
    public final SingleLineTextView titleText;
    public final LinearLayout actionLayout;

    public ListItemBinding(LinearLayout root, ImageView iconView, SingleLineTextView titleText, LinearLayout actionLayout) {
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.actionLayout = actionLayout;
    }

}
