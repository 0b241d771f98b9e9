/*
 * Stand-in for BubbleSeekBar (com.xw.repo:bubbleseekbar), which no registry here serves: a platform
 * SeekBar from 0 to 10 with the members the app calls, under the names its callers use. Its bubble is
 * the bar's own thumb, so the bubble fields describe a bubble that is never added to a window.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    /** The progress listener: {@code a(bar, progress, float, fromUser)} on change, {@code a(bar, progress, float)} when the finger lifts. */
    public interface k {
        void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void b(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** Whether the bubble is hidden (always: the thumb shows the value). */
    public boolean K = true;
    /** Whether the bubble always shows. */
    public boolean I = false;
    /** The bubble view, its layout params, its centre's y on screen and the window manager that holds it. */
    public final View j0;
    public final WindowManager.LayoutParams o0 = new WindowManager.LayoutParams();
    public float m0;
    public final WindowManager i0;

    private k listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(10);
        j0 = new View(context);
        i0 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) listener.a(BubbleSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener == null) return;
                listener.a(BubbleSeekBar.this, getProgress(), getProgress());
                listener.b(BubbleSeekBar.this, getProgress(), getProgress(), true);
            }
        });
    }

    /** Finds where the bubble sits on screen: the bar's own centre. */
    public void e() {
        int[] location = new int[2];
        getLocationInWindow(location);
        m0 = location[1] + getHeight() / 2f;
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setOnProgressChangedListener(k listener) {
        this.listener = listener;
    }

    public k getOnProgressChangedListener() {
        return listener;
    }
}
