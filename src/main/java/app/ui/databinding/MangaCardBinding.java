package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The root is the MaterialCardView itself. The barrier is kept as a field alongside the cover and
 * text views.
 */
public final class MangaCardBinding implements ViewBinding {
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
     * Six TextView parameters follow one another. Their order alone decides which field gets which
     * view, and a swap is not caught at compile time.
     */
    public MangaCardBinding(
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

    public static MangaCardBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.manga_card, null, false));
    }

    public static MangaCardBinding bind(View view) {
        return new MangaCardBinding((MaterialCardView) view, view.findViewById(R.id.barrier), view.findViewById(R.id.cover_image), view.findViewById(R.id.title_text), view.findViewById(R.id.author_text), view.findViewById(R.id.genre_text), view.findViewById(R.id.status_text), view.findViewById(R.id.rating_text), view.findViewById(R.id.date_text));
    }
}
