/*
 * Binds a MaterialCardView search result row with a ConstraintLayout Barrier, a cover image and
 * six text views. bind finds each child by id on a row that is already inflated, and the
 * constructor stores them. The getters return the same objects under names that follow the ids
 * used in bind.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class TrackSearchItemBinding implements ViewBinding {
    public final MaterialCardView root;
    public final Barrier barrier;
    public final ShapeableImageView coverImage;
    public final TextView titleText;
    public final TextView authorText;
    public final TextView genreText;
    public final TextView statusText;
    public final TextView ratingText;
    public final TextView dateText;

    /**
     * Six TextView parameters follow the image and are assigned by position, so reordering them
     * compiles and puts text in the wrong places.
     */
    public TrackSearchItemBinding(
            MaterialCardView root,
            Barrier barrier,
            ShapeableImageView coverImage,
            TextView titleText,
            TextView authorText,
            TextView genreText,
            TextView statusText,
            TextView ratingText,
            TextView dateText) {
        this.root = root;
        this.barrier = barrier;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.authorText = authorText;
        this.genreText = genreText;
        this.statusText = statusText;
        this.ratingText = ratingText;
        this.dateText = dateText;
    }

    @Override
    public MaterialCardView getRoot() {
        return root;
    }

    // The track search row reads its views under these names.
    public ShapeableImageView getTrackSearchCover() { return coverImage; }
    public TextView getTrackSearchTitle() { return titleText; }
    /**
     * Returns authorText, which bind fills from the track_search_type id. The field name and the
     * id differ in the same way for the getters below: genreText, statusText, ratingText and
     * dateText come from the type_result, status, status_result and summary ids.
     */
    public TextView getTrackSearchType() { return authorText; }
    public TextView getTrackSearchTypeResult() { return genreText; }
    public TextView getTrackSearchStatus() { return statusText; }
    public TextView getTrackSearchStatusResult() { return ratingText; }
    public TextView getTrackSearchSummary() { return dateText; }

    public static TrackSearchItemBinding bind(View view) {
        // Throws ClassCastException if view is not a MaterialCardView or if a found id has another
        // type. The Barrier has no getter and is reached through the barrier field.
        return new TrackSearchItemBinding((MaterialCardView) view, view.findViewById(R.id.barrier),
                view.findViewById(R.id.track_search_cover), view.findViewById(R.id.track_search_title),
                view.findViewById(R.id.track_search_type), view.findViewById(R.id.track_search_type_result),
                view.findViewById(R.id.track_search_status), view.findViewById(R.id.track_search_status_result),
                view.findViewById(R.id.track_search_summary));
    }
}
