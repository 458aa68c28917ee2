/*
 * Combines the load, header and state callbacks with hooks for each phase of header and footer
 * motion: moving, released, animating and finished. The moving hooks report drag state, percent,
 * offset, height and maximum drag height; the release hooks take a boolean named percent.
 */
package app.refresh;

import app.refresh.api.RefreshFooter;
import app.refresh.api.RefreshHeader;

/**
 * An implementer must provide all inherited callbacks as well as the eight motion hooks.
 */
public interface RefreshListener extends LoadListener, HeaderListener, StateListener {
    /**
     * 下拉时触发
     */
    void onHeaderMoving(RefreshHeader headerRef, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /**
     * 头部松开
     */
    void onHeaderReleased(RefreshHeader headerRef, boolean percent);

    /**
     * 刷新中
     */
    void onHeaderStartAnimator(RefreshHeader headerRef, int headerHeight, int extendHeight);

    /**
     * 刷新结束，收起
     */
    void onHeaderFinish(RefreshHeader headerRef, int headerHeight, int extendHeight);

    /**
     * 上拉时触发
     */
    void onFooterMoving(RefreshFooter footerRef, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /**
     * 加载结束
     */
    void onFooterFinish(RefreshFooter footerRef, int footerHeight, int extendHeight);

    /**
     * 底部松开
     */
    void onFooterReleased(RefreshFooter footerRef, boolean percent);

    /**
     * 加载中
     */
    void onFooterStartAnimator(RefreshFooter footerRef, int footerHeight, int extendHeight);
}
