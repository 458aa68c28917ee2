package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for libpag's view (same name, ahead of the library on the test class path): the library's classes
 * can't be built under Robolectric, whose instrumentation fails on their R8 constructors, and their native library
 * loads on no host. It draws nothing; play() runs a one-second animation (its start now, its end a second later on the
 * main looper's clock).
 */
public class PAGImageView extends View {
    public interface PAGImageViewListener {
        void onAnimationStart(PAGImageView view);

        void onAnimationEnd(PAGImageView view);

        void onAnimationCancel(PAGImageView view);

        void onAnimationRepeat(PAGImageView view);

        void onAnimationUpdate(PAGImageView view);
    }

    private final List<PAGImageViewListener> listeners = new ArrayList<>();
    private PAGComposition composition;
    private boolean playing;

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
    }

    public PAGComposition getComposition() {
        return composition;
    }

    public void setRepeatCount(int count) {
    }

    public void setCurrentFrame(int frame) {
    }

    public boolean cacheAllFramesInMemory() {
        return false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void addListener(PAGImageViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PAGImageViewListener listener) {
        listeners.remove(listener);
    }

    public void play() {
        playing = true;
        for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(this);
        postDelayed(() -> {
            if (!playing) return;
            playing = false;
            for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationEnd(this);
        }, 1000);
    }

    public void pause() {
        playing = false;
    }
}
