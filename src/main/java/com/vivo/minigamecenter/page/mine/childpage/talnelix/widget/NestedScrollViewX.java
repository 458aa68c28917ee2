/*
 * Extends a nested scroll view with scroll start, move and stop notifications, sent to one
 * settable listener and to any number of added ones. Movement is reported from onScrollChanged,
 * while start and stop come from a poll that begins when the finger lifts. The poll reruns every
 * 100 ms and compares the current scroll position with the one saved on the last tick. It ends by
 * reporting a stop once the two match, and the scrollChecking flag keeps only one poll chain
 * running at a time.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.MinNestedScrollView;

import java.util.ArrayList;

public class NestedScrollViewX extends MinNestedScrollView {
    /**
     * Scroll position saved when a poll starts or on its last tick; the next tick compares against
     * it.
     */
    public int lastScrollY;
    public ScrollListener scrollListener;
    public Runnable scrollCheckRunnable = null;
    public ArrayList<ScrollListener> scrollListeners = new ArrayList<>();
    /**
     * True while a poll chain is pending; only the runnable clears it, and only when it sees no
     * movement.
     */
    public boolean scrollChecking = false;

    public interface ScrollListener {
        void onScrollStop();

        void onScrollStart();

        void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public NestedScrollViewX(Context context) {
        super(context);
        initListeners();
    }

    public NestedScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        // Polls the scroll position every 100 ms until it stops changing.
        this.scrollCheckRunnable = new Runnable() {
            @Override
            public void run() {
                int scrollY = NestedScrollViewX.this.getScrollY();
                int i = 0;
                // Example: the finger lifts at scrollY 300 and a fling reaches 420 by the first
                // tick, so start is reported, 420 is saved and the check reruns; if the next tick
                // still reads 420, stop is reported and the chain ends.
                if (NestedScrollViewX.this.lastScrollY == scrollY) {
                    NestedScrollViewX.this.scrollChecking = false;
                    if (NestedScrollViewX.this.scrollListener != null) {
                        NestedScrollViewX.this.scrollListener.onScrollStop();
                    }
                    if (NestedScrollViewX.this.scrollListeners.size() > 0) {
                        while (i < NestedScrollViewX.this.scrollListeners.size()) {
                            NestedScrollViewX.this.scrollListeners.get(i).onScrollStop();
                            i++;
                        }
                        return;
                    }
                    return;
                }
                // Start is reported again on every tick that sees movement, not just the first, so
                // listeners receive it repeatedly during a fling.
                if (NestedScrollViewX.this.scrollListener != null) {
                    NestedScrollViewX.this.scrollListener.onScrollStart();
                }
                if (NestedScrollViewX.this.scrollListeners.size() > 0) {
                    while (i < NestedScrollViewX.this.scrollListeners.size()) {
                        NestedScrollViewX.this.scrollListeners.get(i).onScrollStart();
                        i++;
                    }
                }
                NestedScrollViewX nestedScrollViewX = NestedScrollViewX.this;
                nestedScrollViewX.lastScrollY = nestedScrollViewX.getScrollY();
                NestedScrollViewX nestedScrollViewX2 = NestedScrollViewX.this;
                nestedScrollViewX2.postDelayed(nestedScrollViewX2.scrollCheckRunnable, 100L);
            }
        };
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action 1 is ACTION_UP. Returning false in both cases leaves the event to the
                // view's own touch handling, so scrolling still works.
                if (event.getAction() == 1) {
                    NestedScrollViewX.this.startScrollCheck();
                    return false;
                }
                return false;
            }
        });
    }

    public void addOnScrollListener(ScrollListener listener) {
        this.scrollListeners.add(listener);
    }

    /**
     * A null view counts as not visible. getLocalVisibleRect overwrites the rect with the view's
     * visible part and returns whether any of it shows.
     */
    public boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect currentViewRect = new Rect();
        getHitRect(currentViewRect);
        return view.getLocalVisibleRect(currentViewRect);
    }

    public final void startScrollCheck() {
        // Ignored while a chain is already pending, so repeated lifts don't stack duplicate
        // runnables.
        if (!this.scrollChecking) {
            this.scrollChecking = true;
            this.lastScrollY = getScrollY();
            postDelayed(this.scrollCheckRunnable, 100L);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The single listener is told before the added ones, on every position change, including
        // those during a fling.
        ScrollListener scrollListener = this.scrollListener;
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        if (this.scrollListeners.size() > 0) {
            for (int i = 0; i < this.scrollListeners.size(); i++) {
                this.scrollListeners.get(i).onScrolled(l, t, oldl, oldt);
            }
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
}
