/*
 * Wraps a LinearLayout row with an icon, a single-line title and a LinearLayout for actions.
 * inflate creates an unattached row and bind resolves its three children.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvilix.client.widget.slayer.SingleLineTextView;

public final class ListItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView iconView;
    public final SingleLineTextView titleText;
    public final LinearLayout actionLayout;

    /**
     * root and actionLayout are both LinearLayout and are assigned by position, so swapping them
     * compiles but misassigns them.
     */
    public ListItemBinding(LinearLayout root, ImageView iconView, SingleLineTextView titleText, LinearLayout actionLayout) {
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.actionLayout = actionLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ListItemBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.list_item, null, false));
    }

    public static ListItemBinding bind(View view) {
        // An id missing from the row leaves its field null. A view that is not a LinearLayout
        // throws at the cast.
        return new ListItemBinding((LinearLayout) view, view.findViewById(R.id.icon_view), view.findViewById(R.id.title_text), view.findViewById(R.id.action_layout));
    }
}
