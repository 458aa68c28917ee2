/*
 * Connects a dialog scroll container to a fastscroll ScrollController. The controller is built
 * with callbacks that read and move the wrapped ViewGroup, and each override passes scroll, touch
 * and lifecycle events on to it. If building or casting the controller throws, controller stays
 * null, every forwarding method does nothing, and onTouchEvent reports each event as unhandled.
 */
package app.widget2;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.dialog.VCustomScrollView;

import fastscroll.ScrollController;
import fastscroll.ScrollControllerBuilder;
import fastscroll.TouchListener;
import fastscroll.ScrollController.ScrollCallbacks;

public class ScrollViewController extends ScrollEffectController {
    /**
     * The explicit null is applied after the superclass constructor runs, and the constructor body
     * below then replaces it.
     */
    public ScrollController controller = null;

    public ScrollViewController(ViewGroup viewGroup) {
        super(viewGroup);
        try {
            // The inherited scrollHelper is narrowed to ScrollController. Any Throwable, including
            // a ClassCastException, is swallowed and leaves controller null.
            this.controller = (ScrollController) this.scrollHelper;
        } catch (Throwable unused) {
        }
    }

    @Override
    public Object getController() {
        return this.controller;
    }

    @Override
    public Object createController(ViewGroup viewGroup) {
        try {
            // The controller gets zero padding and callbacks bound to the same ViewGroup.
            // Animation and popup are turned off, and touch interception starts on;
            // setInterceptEnabled can change it later.
            ScrollController scrollController = new ScrollControllerBuilder(viewGroup).setPadding(0, 0, 0, 0).setCallbacks(new ScrollViewCallbacks(viewGroup)).build();
            scrollController.setAnimationEnabled(false);
            scrollController.setInterceptTouchEnabled(true);
            scrollController.setPopupEnabled(false);
            return scrollController;
        } catch (Throwable unused) {
            // Any failure while building yields null instead of propagating out of construction.
            return null;
        }
    }

    @Override
    public void detach() {
        ScrollController scrollController = this.controller;
        if (scrollController != null) {
            // The controller is released, but the reference is kept, so later calls still go to
            // the released instance.
            scrollController.release();
        }
    }

    @Override
    public void setOffset(float f) {
        ScrollController scrollController = this.controller;
        if (scrollController != null) {
            scrollController.applyOffset(f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ScrollController scrollController = this.controller;
        if (scrollController != null) {
            // The controller decides whether the event counts as consumed.
            return scrollController.handleTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public void settle() {
        ScrollController scrollController = this.controller;
        if (scrollController != null) {
            scrollController.settlePosition();
        }
    }

    @Override
    public void onScrollChanged(int i, int i2, int i3, int i4) {
        ScrollController scrollController = this.controller;
        if (scrollController != null) {
            // Only the vertical positions (new and old) are forwarded
            scrollController.dispatchScrollChanged(i2, i4);
        }
    }

    @Override
    public void setInterceptEnabled(boolean z) {
        ScrollController scrollController = this.controller;
        if (scrollController != null) {
            scrollController.setInterceptTouchEnabled(z);
        }
    }

    /**
     * Adapter through which the controller queries and scrolls the wrapped view. The metrics come
     * from VCustomScrollView, and any other ViewGroup reports zero for every offset, range and
     * extent.
     */
    public static class ScrollViewCallbacks implements ScrollCallbacks {
        public final ViewGroup view;

        /**
         * Listeners are not registered here; the controller receives touches only through the
         * onTouchEvent forwarding above.
         */
        @Override
        public void addTouchListener(TouchListener<MotionEvent> touchListener) {
        }

        @Override
        public int getFlingLimit() {
            return -1;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        /**
         * Runnables passed here are neither run nor queued.
         */
        @Override
        public void postRunnable(Runnable runnable) {
        }

        @Override
        public ViewGroupOverlay getOverlay() {
            // The overlay belongs to the wrapped view, so anything the controller adds there is
            // drawn over that view.
            return this.view.getOverlay();
        }

        public ScrollViewCallbacks(ViewGroup viewGroup) {
            this.view = viewGroup;
        }

        @Override
        public void scrollBy(int i, int i2) {
            // Moves the wrapped view by the given pixel deltas through View.scrollBy.
            this.view.scrollBy(i, i2);
        }

        @Override
        public int getVerticalScrollOffset2() {
            ViewGroup viewGroup = this.view;
            if (viewGroup instanceof VCustomScrollView) {
                // Views that are not a VCustomScrollView report 0 here and in the other metric
                // getters, so the controller sees an empty range with nothing to scroll.
                return ((VCustomScrollView) viewGroup).getVerticalScrollOffset();
            }
            return 0;
        }

        @Override
        public int getVerticalScrollRange2() {
            ViewGroup viewGroup = this.view;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView) viewGroup).getVerticalScrollRange();
            }
            return 0;
        }

        @Override
        public int getVerticalScrollExtent2() {
            ViewGroup viewGroup = this.view;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView) viewGroup).getVerticalScrollExtent();
            }
            return 0;
        }

        @Override
        public void setVerticalScrollPosition(int i) {
            ViewGroup viewGroup = this.view;
            // Only a VCustomScrollView is moved; any other view ignores the requested position.
            if (viewGroup instanceof VCustomScrollView) {
                ((VCustomScrollView) viewGroup).b(i);
            }
        }

        @Override
        public int getHorizontalScrollOffset2() {
            ViewGroup viewGroup = this.view;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView) viewGroup).getHorizontalScrollOffset();
            }
            return 0;
        }

        @Override
        public int getHorizontalScrollExtent() {
            ViewGroup viewGroup = this.view;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView) viewGroup).getHorizontalScrollOExtent();
            }
            return 0;
        }

        @Override
        public int getHorizontalScrollRange2() {
            ViewGroup viewGroup = this.view;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView) viewGroup).getHorizontalScrollRange();
            }
            return 0;
        }
    }
}
