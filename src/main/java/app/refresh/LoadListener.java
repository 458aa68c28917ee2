/*
 * Single callback given the RefreshLayout when more content should load.
 */
package app.refresh;

import app.refresh.api.RefreshLayout;

/**
 * 上拉加载更多回调接口
 */
public interface LoadListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
