/*
 * Stand-in for BubbleSeekBar (com.xw.repo:bubbleseekbar), which no registry here serves: a platform
 * SeekBar from 0 to 10 with the members the app calls. Its bubble is the bar's own thumb, so the bubble
 * fields describe a bubble that is never added to a window.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    /** The progress listener: {@code onProgressChanged} on change, {@code getProgressOnActionUp} and {@code getProgressOnFinally} when the finger lifts. */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** Whether the bubble is hidden (always: the thumb shows the value). */
    public boolean isHideBubble = true;
    /** Whether the bubble always shows. */
    public boolean isAlwaysShowBubble = false;
    /** The bubble view, its layout params, its centre's y on screen and the window manager that holds it. */
    public final View mBubbleView;
    public final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
    public float mBubbleCenterRawSolidY;
    public final WindowManager mWindowManager;

    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(10);
        mBubbleView = new View(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) listener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener == null) return;
                listener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
                listener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgress(), true);
            }
        });
    }

    /** Finds where the bubble sits on screen: the bar's own centre. */
    public void locatePositionInWindow() {
        int[] location = new int[2];
        getLocationInWindow(location);
        mBubbleCenterRawSolidY = location[1] + getHeight() / 2f;
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return listener;
    }
}
