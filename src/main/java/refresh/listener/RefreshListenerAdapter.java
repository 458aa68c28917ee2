/*
 * Provides empty bodies for most RefreshListener callbacks so subclasses override only what they
 * need. onHeaderEvent, onStateChanged and onContentMoved get no body here, so every concrete
 * subclass must implement them.
 */
package refresh.listener;

import refresh.api.RefreshComponent;
import refresh.api.RefreshLayout;
import refresh.api.RefreshView;

/**
 * 刷新监听器的空实现，子类按需重写
 */
public abstract class RefreshListenerAdapter implements RefreshListener{
    /**
     * 滚动监听
     *
     * @param refreshLayout 刷新层
     * @param newVisibility 状态
     * @param oldVisibility 旧状态
     */
    @Override
    public void onRefreshLayoutScroll(RefreshView refreshLayout, int newVisibility, int oldVisibility) {

    }

    /**
     * Only the second parameter's name differs from the interface; the value passed is the same
     * isLock flag.
     */
    @Override
    public void onRefreshLayoutToggle(RefreshView refreshLayout, boolean switchType) {

    }

    @Override
    public void onHeaderPull(RefreshComponent raw, boolean isDropping) {

    }


    @Override
    public void onHeaderMoved(RefreshComponent raw, int percent, int offset) {

    }

    @Override
    public void onFooterEvent(RefreshLayout refresh) {

    }



    @Override
    public void onContentScrolled(RefreshView raw, int state, int percent) {

    }

    @Override
    public void onFooterMoved(RefreshComponent raw, boolean isDropping, float percent, int offset, int header, int footer) {

    }


    /**
     * The parameter names here (state, scrollOffset) differ from the interface's (percent,
     * offset), but the arguments are passed by position.
     */
    @Override
    public void onFooterScrolled(RefreshComponent raw, int state, int scrollOffset) {

    }

}
