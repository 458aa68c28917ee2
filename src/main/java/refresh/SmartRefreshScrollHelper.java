package refresh;

import android.view.View;

import blur.BlurCalculator;
import blur.BlurableView;
import nestedscroll.NestedScrollCallback;
import overscroll.OverscrollListener;

/**
 * Follows a pull-to-refresh layout's pull for the common layout's blur: whether it is on, the app
 * bar's over-scroll listener and how far the content is pulled.
 */
public class SmartRefreshScrollHelper<V extends View> {
    private OverscrollListener appBarOverscroll;
    private boolean enabled;
    private float transContentY;

    public SmartRefreshScrollHelper(NestedScrollCallback callback, BlurCalculator<V> calculator, BlurableView params,
                                    View topView, View bottomView, V scrollView, View nestScrollView) {
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setAppBarOverscroll(OverscrollListener listener) { appBarOverscroll = listener; }

    public float getTransContentY() { return transContentY; }
}
