package refresh.listener;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import refresh.api.RefreshLayout;

/**
 * 状态改变监听
 */
public interface StateChangeListener {
    /**
     * 状态改变回调
     *
     * @param refreshLayout 刷新库
     * @param oldState      源状态
     * @param newState      目标状态
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
