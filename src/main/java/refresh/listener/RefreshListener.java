package refresh.listener;

import refresh.api.RefreshComponent;
import refresh.api.RefreshView;

/**
 * 组合的刷新监听器
 */
public interface RefreshListener extends FooterEventListener, HeaderEventListener, StateChangeListener {
    /**
     * 滚动监听
     *
     * @param refreshLayout 刷新层
     * @param newVisibility 状态
     * @param oldVisibility 旧状态
     */
    void onRefreshLayoutScroll(RefreshView refreshLayout, int newVisibility, int oldVisibility);

    /**
     * 开启/关闭事件监听
     *
     * @param refreshLayout 刷新层
     * @param isLock        开关状态
     */
    void onRefreshLayoutToggle(RefreshView refreshLayout, boolean isLock);

    /**
     * 页头拉取监听
     *
     * @param raw         页头
     * @param isDropping  是否正在下滑
     */
    void onHeaderPull(RefreshComponent raw, boolean isDropping);


    /**
     * 页头移动监听
     *
     * @param raw         页头
     * @param percent     多少百分比
     * @param offset      滚动偏移量
     */
    void onHeaderMoved(RefreshComponent raw, int percent, int offset);



    /**
     * 内容移动监听
     *
     * @param refreshLayout 刷新结构
     * @param isDropping    是否正在下滑
     * @param percent       百分比
     * @param offset        偏移量
     * @param headerHeight  页头高度
     * @param footerHeight  页尾高度
     */
    void onContentMoved(RefreshView refreshLayout, boolean isDropping, float percent, int offset, int headerHeight, int footerHeight);

    /**
     * 主视图滚动监听
     * @param raw
     * @param state  状态
     * @param percent 百分比
     */
    void onContentScrolled(RefreshView raw,int state,int percent);

    /**
     * 页尾移动监听
     *
     * @param raw        页尾
     * @param isDropping 是否正在下滑
     * @param percent    百分比
     * @param offset     偏移量
     * @param header     页头高度
     * @param footer     页尾高度
     */
    void onFooterMoved(RefreshComponent raw, boolean isDropping, float percent, int offset, int header, int footer);


    /**
     * 页尾滚动监听
     * @param raw         页尾
     * @param percent     多少百分比
     * @param offset      滚动偏移量
     */
    void onFooterScrolled(RefreshComponent raw, int percent, int offset);


}
