/*
 * Holds the views of the add-to-list sheet layout manga_add_to_list_sheet. inflate builds the tree
 * and resolves twenty-seven children by id, the constructor stores them with the root in final
 * fields in parameter order, and the getters hand some of those fields out under the names the
 * sheet uses, several widened to View. The field names do not follow the ids: searchInput holds
 * chapter_value, noteInput holds volume_value, and the four image fields hold the down and up
 * stepper views for chapters and volumes.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.cyvilix.client.widget.slayer.SingleLineTextView;

/**
 * Holds twenty-eight fields, many of which share a type: three MaterialButton, three Guideline,
 * three ConstraintLayout, three LinearLayout, three SingleLineTextView, four ImageView, four
 * TextView, two EditText and two plain View. All fields are final, so a different view set needs a
 * new instance.
 */
public final class MangaAddToListSheetBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final View divider;
    public final TextView titleText;
    public final EditText searchInput;
    public final LinearLayout buttonRow;
    public final SingleLineTextView summaryText;
    public final ConstraintLayout headerLayout;
    public final MaterialButton tertiaryButton;
    public final ImageView coverImage;
    public final ImageView thumbImage;
    public final Guideline startGuide;
    public final Guideline middleGuide;
    public final Guideline endGuide;
    public final TextView subtitleText;
    public final View separator;
    public final TextView genreText;
    public final ChipGroup chipGroup;
    public final SingleLineTextView authorText;
    public final ConstraintLayout detailsLayout;
    public final ImageView statusIcon;
    public final ImageView favoriteIcon;
    public final LinearLayout bottomLayout;
    public final SingleLineTextView ratingText;
    public final TextView dateText;
    public final ConstraintLayout contentLayout;
    public final EditText noteInput;

    /**
     * With this many positional arguments, a swap between same-typed ones compiles silently.
     * Examples are startGuide and endGuide, searchInput and noteInput, or divider and separator.
     * The assignments below follow the parameter order one to one, so add any new view at the same
     * position in both places.
     */
    public MangaAddToListSheetBinding(
            LinearLayout root,
            MaterialButton primaryButton,
            MaterialButton secondaryButton,
            View divider,
            TextView titleText,
            EditText searchInput,
            LinearLayout buttonRow,
            SingleLineTextView summaryText,
            ConstraintLayout headerLayout,
            MaterialButton tertiaryButton,
            ImageView coverImage,
            ImageView thumbImage,
            Guideline startGuide,
            Guideline middleGuide,
            Guideline endGuide,
            TextView subtitleText,
            View separator,
            TextView genreText,
            ChipGroup chipGroup,
            SingleLineTextView authorText,
            ConstraintLayout detailsLayout,
            ImageView statusIcon,
            ImageView favoriteIcon,
            LinearLayout bottomLayout,
            SingleLineTextView ratingText,
            TextView dateText,
            ConstraintLayout contentLayout,
            EditText noteInput) {
        // Each assignment copies the same-named parameter, so a field holds whatever view the
        // caller put at that position, with no null or type check beyond the parameter types.
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.divider = divider;
        this.titleText = titleText;
        this.searchInput = searchInput;
        this.buttonRow = buttonRow;
        this.summaryText = summaryText;
        this.headerLayout = headerLayout;
        this.tertiaryButton = tertiaryButton;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.startGuide = startGuide;
        this.middleGuide = middleGuide;
        this.endGuide = endGuide;
        this.subtitleText = subtitleText;
        this.separator = separator;
        this.genreText = genreText;
        this.chipGroup = chipGroup;
        this.authorText = authorText;
        this.detailsLayout = detailsLayout;
        this.statusIcon = statusIcon;
        this.favoriteIcon = favoriteIcon;
        this.bottomLayout = bottomLayout;
        this.ratingText = ratingText;
        this.dateText = dateText;
        this.contentLayout = contentLayout;
        this.noteInput = noteInput;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    // The add-to-list sheet reads its views under these names.
    public View getLine() { return divider; }
    /**
     * The three buttons map through their fields as apply_btn to getApplyBtn, apply_btn2 to
     * getApplyBtn2 and delete_list to getDeleteList, via primaryButton, secondaryButton and
     * tertiaryButton.
     */
    public MaterialButton getApplyBtn() { return primaryButton; }
    public MaterialButton getApplyBtn2() { return secondaryButton; }
    public MaterialButton getDeleteList() { return tertiaryButton; }
    public View getBottomDivider() { return separator; }
    /**
     * Returns chipGroup, which inflate fills from status_chips.
     */
    public ChipGroup getStatusChips() { return chipGroup; }
    /**
     * The two EditText fields share a type, so searchInput (chapter_value) and noteInput
     * (volume_value) are told apart only by which getter returns which.
     */
    public EditText getChapterValue() { return searchInput; }
    public EditText getVolumeValue() { return noteInput; }
    /**
     * Both limit getters return SingleLineTextView fields widened to TextView: summaryText from
     * chapter_limit and authorText from volume_limit.
     */
    public TextView getChapterLimit() { return summaryText; }
    public TextView getVolumeLimit() { return authorText; }
    /**
     * The chapter and volume roots are ConstraintLayout fields returned as plain View, so a caller
     * needing layout methods has to cast back.
     */
    public View getChaptersRoot() { return headerLayout; }
    public View getVolumeRoot() { return detailsLayout; }
    /**
     * The four stepper getters return ImageView fields as View: coverImage is down_chapter,
     * thumbImage is up_chapter, statusIcon is down_volume and favoriteIcon is up_volume.
     */
    public View getDownChapter() { return coverImage; }
    public View getUpChapter() { return thumbImage; }
    public View getDownVolume() { return statusIcon; }
    public View getUpVolume() { return favoriteIcon; }

    public static MangaAddToListSheetBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent or attaching, so the sheet must add the root to its container
        // itself; a root that is not a LinearLayout throws ClassCastException.
        View v = inflater.inflate(R.layout.manga_add_to_list_sheet, null, false);
        // The ids follow the constructor's parameter order exactly; counting the root as first,
        // the fifth argument, sheet_title, lands in titleText and the sixth, chapter_value, in
        // searchInput. A missing id passes null into its field, and a view whose type differs from
        // its parameter fails with ClassCastException.
        return new MangaAddToListSheetBinding((LinearLayout) v, v.findViewById(R.id.apply_btn), v.findViewById(R.id.apply_btn2),
                v.findViewById(R.id.line), v.findViewById(R.id.sheet_title), v.findViewById(R.id.chapter_value),
                v.findViewById(R.id.button_row), v.findViewById(R.id.chapter_limit), v.findViewById(R.id.chapters_root),
                v.findViewById(R.id.delete_list), v.findViewById(R.id.down_chapter), v.findViewById(R.id.up_chapter),
                v.findViewById(R.id.guide_start), v.findViewById(R.id.guide_middle), v.findViewById(R.id.guide_end),
                v.findViewById(R.id.chapters_label), v.findViewById(R.id.bottom_divider), v.findViewById(R.id.volumes_label),
                v.findViewById(R.id.status_chips), v.findViewById(R.id.volume_limit), v.findViewById(R.id.volume_root),
                v.findViewById(R.id.down_volume), v.findViewById(R.id.up_volume), v.findViewById(R.id.button_row),
                v.findViewById(R.id.volume_limit), v.findViewById(R.id.sheet_title), v.findViewById(R.id.counters),
                v.findViewById(R.id.volume_value));
    }
}
