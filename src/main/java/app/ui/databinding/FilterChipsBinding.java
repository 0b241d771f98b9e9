package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.xw.repo.BubbleSeekBar;

/**
 * Four Chip fields are held separately from chipGroup, and the root and filterLayout are both
 * LinearLayout.
 */
public final class FilterChipsBinding implements ViewBinding {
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

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    // The series screen's management list reads these views under these names.
    public BubbleSeekBar getManageRatingSeekBar() { return seekBar; }
    public ProgressBar getManageProgress() { return progressBar; }
    public LinearLayout getManageContent() { return filterLayout; }

    public static FilterChipsBinding bind(View view) {
        return new FilterChipsBinding((LinearLayout) view, view.findViewById(R.id.chip_plan_to_watch),
                view.findViewById(R.id.chip_watched), view.findViewById(R.id.chip_currently_watching),
                view.findViewById(R.id.chip_dropped), view.findViewById(R.id.manage_content),
                view.findViewById(R.id.manage_progress), view.findViewById(R.id.manage_rating_seek_bar),
                view.findViewById(R.id.chip_group));
    }
}
