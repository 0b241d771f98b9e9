/*
 * Holds the views of a LinearLayoutCompat input row: a text input layout and its edit field, a
 * single-line title, left and right SlayerImage views and a close icon. inflate creates the row,
 * bind resolves six ids beneath it, and the constructor stores the references unchanged.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyvilix.client.widget.slayer.SingleLineTextView;
import com.cyvilix.client.widget.slayer.SlayerImage;

public final class SlayerInputBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final TextInputEditText searchInput;
    public final TextInputLayout searchLayout;
    public final SingleLineTextView titleText;
    public final SlayerImage leftImage;
    public final SlayerImage rightImage;
    public final AppCompatImageView closeIcon;

    /**
     * leftImage and rightImage share the SlayerImage type and are assigned by position, so
     * swapping them in a call compiles but mirrors the two images.
     */
    public SlayerInputBinding(
            LinearLayoutCompat root,
            TextInputEditText searchInput,
            TextInputLayout searchLayout,
            SingleLineTextView titleText,
            SlayerImage leftImage,
            SlayerImage rightImage,
            AppCompatImageView closeIcon) {
        this.root = root;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.titleText = titleText;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.closeIcon = closeIcon;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    public static SlayerInputBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.slayer_input, null, false));
    }

    public static SlayerInputBinding bind(View view) {
        // searchInput and searchLayout are looked up separately, and bind does not check that the
        // edit field sits inside the layout. An id that is absent gives a null field.
        return new SlayerInputBinding((LinearLayoutCompat) view, view.findViewById(R.id.search_input), view.findViewById(R.id.search_layout), view.findViewById(R.id.title_text), view.findViewById(R.id.left_image), view.findViewById(R.id.right_image), view.findViewById(R.id.close_icon));
    }
}
