package app.ui.databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyvilix.client.ui.reader.PageIndicatorTextView;
import com.cyvilix.client.ui.reader.ReaderSeekBar;

/**
 * Holds four FrameLayout fields (root, topFrame, bottomFrame, contentFrame), two ImageButton
 * fields and two TextView fields.
 */
public final class ReaderBinding implements v.d0.a {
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
     * previousButton is the second argument and nextButton the tenth. Both are ImageButton, so a
     * swap compiles and reverses the navigation buttons. The same risk applies to the four
     * FrameLayout arguments and to pageText and totalText.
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

}
