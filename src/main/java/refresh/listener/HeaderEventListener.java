package refresh.listener;

import refresh.api.RefreshLayout;

/**
 * 顶部刷新事件监听
 */
public interface HeaderEventListener {
    /**
     * 监听顶部刷新事件
     *
     * @param refresh 刷新对象
     */
    void onHeaderEvent(RefreshLayout refresh);
}
