package app.refresh;

import android.view.View;

/**
 * 自定义判断控件是否可以滑动
 */
public interface ScrollChecker {

    /**
     * 判断是否可以向上滑动
     */
    boolean canScrollUp(View parent);

    /**
     * 判断是否可以向下滑动
     */
    boolean canScrollDown(View parent);

}
