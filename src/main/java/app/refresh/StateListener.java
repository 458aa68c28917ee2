/*
 * Single callback given the RefreshLayout together with both the previous and the new RefreshState
 * on each change.
 */
package app.refresh;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import app.refresh.api.RefreshLayout;

/**
 * 刷新状态回调接口
 */
public interface StateListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
