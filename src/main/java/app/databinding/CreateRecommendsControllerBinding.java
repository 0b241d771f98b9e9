/*
 * Holds the views of create_recommends_controller. inflate builds the tree without a parent, finds
 * the two series images, the shuffle image and the comment box by id, and stores them. getRoot
 * returns the ScrollView at the top.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;
import com.cyvilix.client.widget.slayer.SlayerImage;

/**
 * The views of the screen that creates a recommendation (layout create_recommends_controller).
 */
public final class CreateRecommendsControllerBinding implements ViewBinding {
    public final ScrollView root;
    public final SlayerImage seriesImage;
    public final SlayerImage seriesImageRecommended;
    public final ImageView shuffleImage;
    public final EditText commentEditText;

    public CreateRecommendsControllerBinding(ScrollView root, SlayerImage seriesImage, SlayerImage seriesImageRecommended,
            ImageView shuffleImage, EditText commentEditText) {
        this.root = root;
        this.seriesImage = seriesImage;
        this.seriesImageRecommended = seriesImageRecommended;
        this.shuffleImage = shuffleImage;
        this.commentEditText = commentEditText;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    public static CreateRecommendsControllerBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching: the caller adds the returned root to its container.
        View view = inflater.inflate(R.layout.create_recommends_controller, null, false);
        // The top view must be a ScrollView or the cast throws. A missing id leaves its field null
        // without failing here.
        return new CreateRecommendsControllerBinding((ScrollView) view, view.findViewById(R.id.seriesImage),
                view.findViewById(R.id.seriesImageRecommended), view.findViewById(R.id.shuffleImage),
                view.findViewById(R.id.commentEditText));
    }
}
