package responsive.grid;

import android.content.res.Configuration;
import android.view.View;

import gridrule.GridRuleProvider;

/**
 * Grid capability set: attaching a view, responsive state and refresh, plus split-screen, column,
 * offset, indent, cutout and card-style settings. getGridRule, called through
 * GridContainerHelper, comes from GridRuleProvider. Setters only store configuration, and
 * effects should appear after refresh. Implementations decide when recomputation happens.
 */
public interface GridContainer extends GridRuleProvider {

    boolean applyConfiguration(int type, Configuration configuration, ResponsiveState state, Object extra);

    // ==================== 连接能力 ====================

    /**
     * 连接宿主组件
     */
    void attachView(View view);

    /**
     * 获取基准状态管理器
     */
    GridStateController getBaseStateManager();

    // ==================== 响应式能力 ====================

    /**
     * 自定义响应式状态
     */
    void setCustomResponsiveState(ResponsiveState rect);

    /**
     * 刷新
     */
    void refresh();

    /**
     * 获取计算后的栏高度
     */
    int getCalculateBarHeight();

    // ==================== 配置能力 ====================

    /**
     * 设置是否分屏
     */
    void setSplitScreen(boolean splitScreen);

    /**
     * 是否分屏
     */
    boolean isSplitScreen();

    /**
     * 开启/关闭全列模式
     */
    void setFullColumn(boolean fullColumn);

    /**
     * 获取是否使用全列模式
     */
    boolean isFullColumn();

    /**
     * 设置偏移
     */
    void setOffset(int offset);

    /**
     * 获取偏移量
     */
    int getOffset();

    /**
     * 设置缩进类型
     *
     * @param indentType 缩进类型
     */
    void setIndentType(int indentType);

    /**
     * 获取缩进类型
     */
    int getIndentType();

    /**
     * 获取详细状态信息
     */
    ResponsiveState getResponsiveState();

    /**
     * 获取缩进值
     */
    int getGridIndent();

    /**
     * 设置自定义默认缩进
     */
    void setCustomDefaultIndent(int customDefaultIndent);

    /**
     * 获取自定义默认缩进
     */
    int getCustomDefaultIndent();

    /**
     * 设置折叠页边距
     */
    void setFoldPageMargin(int foldPageMargin);

    /**
     * 获取折叠页边距
     */
    int getFoldPageMargin();

    /**
     * 设置缩进样式
     */
    void setIndentStyle(int indentStyle);

    /**
     * 设置缩进监听器
     */
    void setGridIndentListener(GridIndentListener gridIndentListener);

    /**
     * 获取是否使用刘海屏模式
     */
    boolean getIsDisplayCutout();

    /**
     * 设置是否使用刘海屏模式
     */
    void setUseDisplayCutout(boolean isDisplayCutout);

    /**
     * 设置是否栅格缩进
     */
    void setGridIndent(boolean isGridIndent);

    /**
     * 设置是否为卡片风格
     */
    void setCardStyle(boolean isCardStyle);

    /**
     * 设置是否左分屏模式
     */
    void setLeftSplitScreen(boolean splitScreen);
}
