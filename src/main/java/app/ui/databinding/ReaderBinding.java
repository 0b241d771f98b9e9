/*
 * Binds a FrameLayout reader screen with previous and next buttons, page and total text, a
 * PageIndicatorTextView, a ReaderSeekBar, a progress bar, top, bottom and content frames, a bottom
 * LinearLayout and a Toolbar. inflate creates the tree unattached. bind looks up twelve children
 * by id and then calls the constructor, which stores all thirteen references in order.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.client.R;

import com.cyvilix.client.ui.reader.PageIndicatorTextView;
import com.cyvilix.client.ui.reader.ReaderSeekBar;

public final class ReaderBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageButton previousButton;
    public final TextView pageText;
    public final PageIndicatorTextView pageIndicator;
    public final ReaderSeekBar seekBar;
    public final ProgressBar progressBar;
    public final FrameLayout topFrame;
    public final FrameLayout bottomFrame;
    public final LinearLayout bottomLayout;
    public final ImageButton nextButton;
    public final TextView totalText;
    public final Toolbar toolbar;
    public final FrameLayout contentFrame;

    /**
     * Four FrameLayout parameters (root, topFrame, bottomFrame, contentFrame), two ImageButton
     * ones and two TextView ones are matched by position only. A swapped pair compiles and binds
     * the wrong views.
     */
    public ReaderBinding(
            FrameLayout root,
            ImageButton previousButton,
            TextView pageText,
            PageIndicatorTextView pageIndicator,
            ReaderSeekBar seekBar,
            ProgressBar progressBar,
            FrameLayout topFrame,
            FrameLayout bottomFrame,
            LinearLayout bottomLayout,
            ImageButton nextButton,
            TextView totalText,
            Toolbar toolbar,
            FrameLayout contentFrame) {
        this.root = root;
        this.previousButton = previousButton;
        this.pageText = pageText;
        this.pageIndicator = pageIndicator;
        this.seekBar = seekBar;
        this.progressBar = progressBar;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.bottomLayout = bottomLayout;
        this.nextButton = nextButton;
        this.totalText = totalText;
        this.toolbar = toolbar;
        this.contentFrame = contentFrame;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ReaderBinding inflate(LayoutInflater inflater) {
        // The null parent returns the tree unattached; getRoot gives the FrameLayout for the
        // caller to add to a container.
        return bind(inflater.inflate(R.layout.reader, null, false));
    }

    public static ReaderBinding bind(View view) {
        // The argument order mirrors the constructor. When a view is added, its lookup must go in
        // the same position. Otherwise the generic findViewById result is cast to the wrong type
        // and throws ClassCastException, or, for neighbours of the same type, lands silently in
        // the wrong field.
        return new ReaderBinding((FrameLayout) view, view.findViewById(R.id.previous_button), view.findViewById(R.id.page_text),
                view.findViewById(R.id.page_indicator), view.findViewById(R.id.seek_bar), view.findViewById(R.id.progress_bar),
                view.findViewById(R.id.top_frame), view.findViewById(R.id.bottom_frame), view.findViewById(R.id.bottom_layout),
                view.findViewById(R.id.next_button), view.findViewById(R.id.total_text), view.findViewById(R.id.toolbar),
                view.findViewById(R.id.content_frame));
    }
}
