package responsive.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 容器能力接口
 */
public interface ResponsiveHost {
    /**
     * 当响应状态变化后通知宿主
     *
     * @param newConfig     变化后的系统配置
     * @param currentState  更新后的响应状态
     * @param isAfterStateChanged 当前状态与基准状态是否相同
     */
    void notifyConfigurationChanged(Configuration newConfig, ResponsiveState currentState, boolean isAfterStateChanged);

    /**
     * 应用当前状态到宿主
     */
    void applyState(ResponsiveState currentState);

    /**
     * 获取宿主 Activity
     */
    Activity getResponsiveSubject();

    /**
     * 获取宿主 Context
     */
    Context getResponsiveContext();
}
