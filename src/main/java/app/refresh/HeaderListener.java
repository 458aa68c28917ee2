/*
 * Single callback given the RefreshLayout whose header action has fired.
 */
package app.refresh;

import app.refresh.api.RefreshLayout;

/**
 * 下拉刷新回调接口
 */
public interface HeaderListener {
    void onHeaderAction(RefreshLayout refreshLayout);
}
