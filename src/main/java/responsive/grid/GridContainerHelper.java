package responsive.grid;

import android.content.res.Configuration;
import android.view.View;

import gridrule.GridRule;

/**
 * GridHost 代理方法包装类
 * 提供静态方法桥接
 */
public final class GridContainerHelper {

    /**
     * 设置是否分屏
     * @param host GridHost 实现
     * @param splitScreen 是否分屏
     */
    public static void setSplitScreen2(GridHost host, boolean splitScreen) {
        // Every helper here dereferences host.getGridContainer() without a check. A null host or a
        // null container throws NullPointerException. If a host returns itself from
        // getGridContainer and its own methods forward here, the calls recurse without end.
        host.getGridContainer().setSplitScreen(splitScreen);
    }

    /**
     * 设置是否使用刘海屏模式
     * @param host GridHost 实现
     * @param isDisplayCutout 是否使用刘海屏模式
     */
    public static void setUseDisplayCutout2(GridHost host, boolean isDisplayCutout) {
        host.getGridContainer().setUseDisplayCutout(isDisplayCutout);
    }

    /**
     * 应用配置变更
     * @param host GridHost 实现
     * @param type 类型
     * @param configuration 系统配置
     * @param state 响应式状态
     * @param extra 附加参数
     */
    public static boolean applyConfiguration(GridHost host, int type, Configuration configuration, ResponsiveState state, Object extra) {
        // The boolean result and the extra argument pass through untouched. The type value has
        // meaning only to the container's implementation.
        return host.getGridContainer().applyConfiguration(type, configuration, state, extra);
    }

    /**
     * 获取基准状态管理器
     * @param host GridHost 实现
     * @return GridStateController 实例
     */
    public static GridStateController getBaseStateManager2(GridHost host) {
        // Returns the delegate container's controller, so state read from it reflects the
        // container, not any separate state the host keeps.
        return host.getGridContainer().getBaseStateManager();
    }

    /**
     * 获取计算后的栏高度
     * @param host GridHost 实现
     * @return 计算后的高度
     */
    public static int getCalculateBarHeight2(GridHost host) {
        return host.getGridContainer().getCalculateBarHeight();
    }

    /**
     * 获取自定义默认缩进
     * @param host GridHost 实现
     * @return 自定义默认缩进值
     */
    public static int getCustomDefaultIndent2(GridHost host) {
        return host.getGridContainer().getCustomDefaultIndent();
    }

    /**
     * 获取折叠页边距
     * @param host GridHost 实现
     * @return 折叠页边距值
     */
    public static int getFoldPageMargin2(GridHost host) {
        return host.getGridContainer().getFoldPageMargin();
    }

    /**
     * 获取缩进值
     * @param host GridHost 实现
     * @return 缩进值
     */
    public static int getGridIndent2(GridHost host) {
        return host.getGridContainer().getGridIndent();
    }

    /**
     * 获取栅格规则
     * @param host GridHost 实现
     * @return GridRule 实例
     */
    public static GridRule getGridRule2(GridHost host) {
        // The rule comes from GridRuleProvider, which the delegate container inherits.
        return host.getGridContainer().getGridRule();
    }

    /**
     * 获取缩进类型
     * @param host GridHost 实现
     * @return 缩进类型
     */
    public static int getIndentType2(GridHost host) {
        return host.getGridContainer().getIndentType();
    }

    /**
     * 获取是否使用刘海屏模式
     * @param host GridHost 实现
     * @return true 表示使用刘海屏模式
     */
    public static boolean getIsDisplayCutout2(GridHost host) {
        return host.getGridContainer().getIsDisplayCutout();
    }

    /**
     * 获取偏移量
     * @param host GridHost 实现
     * @return 偏移量
     */
    public static int getOffset2(GridHost host) {
        return host.getGridContainer().getOffset();
    }

    /**
     * 获取响应式状态
     * @param host GridHost 实现
     * @return ResponsiveState 实例
     */
    public static ResponsiveState getResponsiveState2(GridHost host) {
        return host.getGridContainer().getResponsiveState();
    }

    /**
     * 判断是否分屏
     * @param host GridHost 实现
     * @return true 表示分屏
     */
    public static boolean isSplitScreen(GridHost host) {
        return host.getGridContainer().isSplitScreen();
    }

    /**
     * 判断是否使用全列模式
     * @param host GridHost 实现
     * @return true 表示使用全列模式
     */
    public static boolean isFullColumn(GridHost host) {
        return host.getGridContainer().isFullColumn();
    }

    /**
     * 连接宿主组件
     * @param host GridHost 实现
     * @param view 宿主组件 view
     */
    public static void attachView(GridHost host, View view) {
        // The view is handed to the delegate. Attaching twice follows whatever the container does.
        host.getGridContainer().attachView(view);
    }

    /**
     * 刷新
     * @param host GridHost 实现
     */
    public static void refresh(GridHost host) {
        host.getGridContainer().refresh();
    }

    /**
     * 设置是否为卡片风格
     * @param host GridHost 实现
     * @param isCardStyle 是否为卡片风格
     */
    public static void setCardStyle2(GridHost host, boolean isCardStyle) {
        host.getGridContainer().setCardStyle(isCardStyle);
    }

    /**
     * 设置自定义默认缩进
     * @param host GridHost 实现
     * @param customDefaultIndent 自定义默认缩进值
     */
    public static void setCustomDefaultIndent2(GridHost host, int customDefaultIndent) {
        host.getGridContainer().setCustomDefaultIndent(customDefaultIndent);
    }

    /**
     * 自定义响应式状态
     * @param host GridHost 实现
     * @param rect 自定义响应式状态
     */
    public static void setCustomResponsiveState2(GridHost host, ResponsiveState rect) {
        // The state object is passed on as a reference and not copied here, so later changes to it
        // by the caller may reach the container.
        host.getGridContainer().setCustomResponsiveState(rect);
    }

    /**
     * 设置折叠页边距
     * @param host GridHost 实现
     * @param foldPageMargin 折叠页边距值
     */
    public static void setFoldPageMargin2(GridHost host, int foldPageMargin) {
        host.getGridContainer().setFoldPageMargin(foldPageMargin);
    }

    /**
     * 开启/关闭全列模式
     * @param host GridHost 实现
     * @param fullColumn 是否使用全列模式
     */
    public static void setFullColumn2(GridHost host, boolean fullColumn) {
        host.getGridContainer().setFullColumn(fullColumn);
    }

    /**
     * 设置是否栅格缩进
     * @param host GridHost 实现
     * @param isGridIndent 是否栅格缩进
     */
    public static void setGridIndent2(GridHost host, boolean isGridIndent) {
        host.getGridContainer().setGridIndent(isGridIndent);
    }

    /**
     * 设置缩进监听器
     * @param host GridHost 实现
     * @param gridIndentListener 缩进监听器
     */
    public static void setGridIndentListener2(GridHost host, GridIndentListener gridIndentListener) {
        host.getGridContainer().setGridIndentListener(gridIndentListener);
    }

    /**
     * 设置缩进样式
     * @param host GridHost 实现
     * @param indentStyle 缩进样式
     */
    public static void setIndentStyle2(GridHost host, int indentStyle) {
        host.getGridContainer().setIndentStyle(indentStyle);
    }

    /**
     * 设置缩进类型
     * @param host GridHost 实现
     * @param indentType 缩进类型
     */
    public static void setIndentType2(GridHost host, int indentType) {
        host.getGridContainer().setIndentType(indentType);
    }

    /**
     * 设置是否左分屏模式
     * @param host GridHost 实现
     * @param leftSplitScreen 是否为左分屏模式
     */
    public static void setLeftSplitScreen2(GridHost host, boolean leftSplitScreen) {
        // Left split screen is a separate flag from setSplitScreen. Setting one does not set the
        // other.
        host.getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    /**
     * 设置偏移量
     * @param host GridHost 实现
     * @param offset 偏移量
     */
    public static void setOffset2(GridHost host, int offset) {
        host.getGridContainer().setOffset(offset);
    }
}
