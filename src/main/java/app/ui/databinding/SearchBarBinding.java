/*
 * Binds a LinearLayoutCompat bar and its single AppCompatTextView label. inflate creates the bar
 * and bind finds the label by id.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class SearchBarBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final AppCompatTextView label;

    public SearchBarBinding(LinearLayoutCompat root, AppCompatTextView label) {
        this.root = root;
        this.label = label;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    public static SearchBarBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.search_bar, null, false));
    }

    public static SearchBarBinding bind(View view) {
        // If the label id is not under view, label is null. A root of another class throws at the
        // cast.
        return new SearchBarBinding((LinearLayoutCompat) view, view.findViewById(R.id.label));
    }
}
