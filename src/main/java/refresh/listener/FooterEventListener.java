/*
 * Callback that receives the refresh layout when a footer event fires.
 */
package refresh.listener;

import refresh.api.RefreshLayout;

/**
 * 底部刷新事件监听
 */
public interface FooterEventListener {
    void onFooterEvent(RefreshLayout refresh);
}
