/*
 * Binds a LinearLayout panel that holds four filter chips, a chip group, and a nested manage
 * section with a progress bar and a BubbleSeekBar. Instances come from bind on a view the caller
 * has already inflated. bind finds each child by id and passes the results to the constructor,
 * whose argument order it must match.
 */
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
 * Four Chip fields are held separately from chipGroup, and the root and manageContent are both
 * LinearLayout.
 */
public final class FilterChipsBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; every lookup in bind searches beneath it.
     */
    public final LinearLayout root;
    public final Chip chipPlanToWatch;
    public final Chip chipWatched;
    public final Chip chipCurrentlyWatching;
    public final Chip chipDropped;
    public final LinearLayout manageContent;
    public final ProgressBar manageProgress;
    public final BubbleSeekBar manageRatingSeekBar;
    /**
     * Looked up by its own id. bind does not take the four chip fields from it, so those fields
     * reference whatever views carry the chip ids.
     */
    public final ChipGroup chipGroup;

    /**
     * chipPlanToWatch to chipDropped share a type and are assigned by position only. The same holds for root
     * and manageContent. Reordering any of them compiles and misassigns views.
     */
    public FilterChipsBinding(
            LinearLayout root,
            Chip chipPlanToWatch,
            Chip chipWatched,
            Chip chipCurrentlyWatching,
            Chip chipDropped,
            LinearLayout manageContent,
            ProgressBar manageProgress,
            BubbleSeekBar manageRatingSeekBar,
            ChipGroup chipGroup) {
        this.root = root;
        this.chipPlanToWatch = chipPlanToWatch;
        this.chipWatched = chipWatched;
        this.chipCurrentlyWatching = chipCurrentlyWatching;
        this.chipDropped = chipDropped;
        this.manageContent = manageContent;
        this.manageProgress = manageProgress;
        this.manageRatingSeekBar = manageRatingSeekBar;
        this.chipGroup = chipGroup;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FilterChipsBinding bind(View view) {
        // Throws ClassCastException if view is not a LinearLayout or if a found id has another
        // widget type. An id that is absent yields null for that field.
        return new FilterChipsBinding((LinearLayout) view, view.findViewById(R.id.chip_plan_to_watch),
                view.findViewById(R.id.chip_watched), view.findViewById(R.id.chip_currently_watching),
                view.findViewById(R.id.chip_dropped), view.findViewById(R.id.manage_content),
                view.findViewById(R.id.manage_progress), view.findViewById(R.id.manage_rating_seek_bar),
                view.findViewById(R.id.chip_group));
    }
}
