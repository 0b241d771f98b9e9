package app.ui.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.xw.repo.BubbleSeekBar;

/**
 * Four Chip fields are held separately from chipGroup, and the root and filterLayout are both
 * LinearLayout.
 */
public final class FilterChipsBinding implements v.d0.a {
    public final LinearLayout root;
    public final Chip chipOne;
    public final Chip chipTwo;
    public final Chip chipThree;
    public final Chip chipFour;
    public final LinearLayout filterLayout;
    public final ProgressBar progressBar;
    public final BubbleSeekBar seekBar;
    public final ChipGroup chipGroup;

    /**
     * chipOne to chipFour share a type and are assigned by position only. The same holds for root
     * and filterLayout. Reordering any of them compiles and misassigns views.
     */
    public FilterChipsBinding(
            LinearLayout root,
            Chip chipOne,
            Chip chipTwo,
            Chip chipThree,
            Chip chipFour,
            LinearLayout filterLayout,
            ProgressBar progressBar,
            BubbleSeekBar seekBar,
            ChipGroup chipGroup) {
        this.root = root;
        this.chipOne = chipOne;
        this.chipTwo = chipTwo;
        this.chipThree = chipThree;
        this.chipFour = chipFour;
        this.filterLayout = filterLayout;
        this.progressBar = progressBar;
        this.seekBar = seekBar;
        this.chipGroup = chipGroup;
    }

}
