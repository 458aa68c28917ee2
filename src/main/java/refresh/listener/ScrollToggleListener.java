package refresh.listener;

/**
 * 开关切换监听
 */
public interface ScrollToggleListener {
    /**
     * 切换回调
     */
    void onToggle(boolean enabled, boolean fromRefreshToggleMethod);
}
