package app.ui.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyvilix.client.widget.slayer.SingleLineTextView;
import com.cyvilix.client.widget.slayer.SlayerImage;

/**
 * leftImage and rightImage share the SlayerImage type. The input and its layout wrapper are
 * separate fields.
 */
public final class SlayerInputBinding implements v.d0.a {
    public final LinearLayoutCompat root;
    public final TextInputEditText searchInput;
    public final TextInputLayout searchLayout;
    public final SingleLineTextView titleText;
    public final SlayerImage leftImage;
    public final SlayerImage rightImage;
    public final AppCompatImageView closeIcon;

    /**
     * leftImage and rightImage are told apart only by position. Swapping them compiles and puts
     * each view into the other's field.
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

}
