/*
 * Lays out RecyclerView items as a grid whose spacing is kept in dp and turned into a single
 * GridItemDecoration in pixels, and whose span count follows the screen breakpoint when the grid
 * scrolls horizontally. Custom spacing set through setCustomSpacing or setColumnSpacingType is
 * only stored, and takes effect at the next updateItemDecoration call. Breakpoint levels 2, 4 and
 * 8 pick an entry from spanCountsByBreakpoint, which is then pushed to the GridLayoutManager. Bar
 * height, grid rule, cutout and indent settings are forwarded to GridViewDelegate or
 * GridRuleHelper with this view as the argument.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

import decoration.GridItemDecoration;

import responsive.GridViewDelegate;
import responsive.WindowFlagUtils;

import gridrule.GridRule;
import gridrule.GridRuleHelper;

import breakpoint.BreakPointChangeListener;
import breakpoint.BreakPointInfo;

public class VGridRecyclerView extends VRecyclerView implements WindowFlagUtils, BreakPointChangeListener {

    /**
     * 列的水平间距
     */
    public int horizontalSpacing = 0;

    /**
     * 列的垂直间距
     */
    public int verticalSpacing = 0;

    /**
     * 自定义列间距 水平
     */
    public int customHorizontalSpacing = -1;

    /**
     * 自定义列间距 垂直
     */
    public int customVerticalSpacing = -1;

    /**
     * 每一个断点的列数
     */
    public int[] spanCountsByBreakpoint = new int[3];

    /**
     * 当前显示的列数
     */
    public int currentSpanCount = 1;

    public VGridRecyclerView(@NonNull Context context) {
        super(context);
    }

    public VGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 更新ItemDecoration
     */
    @Override
    public void updateItemDecoration(int spanCount, int left) {
        // Clear every existing decoration first so only one grid decoration is active; otherwise
        // repeated calls would stack their offsets.
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        // -1 marks a custom spacing as unset; a value other than -1 in either field selects the
        // custom branch.
        if (customHorizontalSpacing == -1 && customVerticalSpacing == -1) {
            // Without custom spacing, the caller's left value is passed for both trailing
            // arguments.
            addItemDecoration(new GridItemDecoration(spanCount, VPixelUtils.dp2Px(horizontalSpacing), VPixelUtils.dp2Px(verticalSpacing), left, left));
        } else {
            // 自定义列间距，
            addItemDecoration(new GridItemDecoration(spanCount, VPixelUtils.dp2Px(horizontalSpacing), VPixelUtils.dp2Px(verticalSpacing),
                    VPixelUtils.dp2Px(customHorizontalSpacing), VPixelUtils.dp2Px(customVerticalSpacing)));
        }
    }

    /**
     * 设置自定义列间距
     *
     * @param horizontalSpacing 水平间距
     * @param verticalSpacing   垂直间距
     */
    public void setCustomSpacing(int horizontalSpacing, int verticalSpacing) {
        // Values are in dp and are only stored here; the decoration is not rebuilt until
        // updateItemDecoration runs.
        this.customHorizontalSpacing = horizontalSpacing;
        this.customVerticalSpacing = verticalSpacing;
    }

    /**
     * 获取需要计算的高度
     *
     * @return 高度
     */
    @Override
    public int getCalculateBarHeight() {
        return GridViewDelegate.getCalculateBarHeight(this);
    }

    /**
     * 获取分栏缩进规则
     *
     * @return 返回缩进规则
     */
    @Override
    public GridRule getGridRule() {
        return GridRuleHelper.getGridRule(this);
    }

    /**
     * 获取是否开启挖孔屏适配
     *
     * @return 是否适配挖孔屏
     */
    @Override
    public boolean getIsDisplayCutout() {
        return GridViewDelegate.getIsDisplayCutout(this);
    }

    /**
     * 断点发生变化时，水平网格按断点等级切换列数
     */
    @Override
    public void onBreakPointChange(@NonNull BreakPointInfo breakPointInfo) {
        super.onBreakPointChange(breakPointInfo);
        // Only a horizontal GridLayoutManager reacts; vertical grids and other layout managers
        // keep their span count.
        if (getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager) getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL) {
            VLogUtils.d("VGridRecyclerView", "onBreakPointChange: level:" + breakPointInfo.getBreakPoint().getLevel());
            // Levels 8, 4 and 2 map to indexes 2, 1 and 0, e.g. level 4 with {2, 3, 4} gives 3
            // spans; any other level leaves currentSpanCount unchanged. The array needs at least
            // three entries.
            switch (breakPointInfo.getBreakPoint().getLevel()) {
                case 8:
                    currentSpanCount = spanCountsByBreakpoint[2];
                    applyCurrentSpanCount();
                    break;
                case 4:
                    currentSpanCount = spanCountsByBreakpoint[1];
                    applyCurrentSpanCount();
                    break;
                case 2:
                    currentSpanCount = spanCountsByBreakpoint[0];
                    applyCurrentSpanCount();
                    break;
            }
        }
    }

    private void applyCurrentSpanCount() {
        // A zero or negative entry, such as the default all-zero array, is stored but not applied,
        // so the layout manager keeps its previous span count.
        if (currentSpanCount > 0 && getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).setSpanCount(currentSpanCount);
        }
    }

    /**
     * 设置列的垂直和水平间距类型
     */
    public void setColumnSpacingType(int spacingType) {
        // Types 1, 2 and 3 set equal horizontal and vertical spacing of 8, 12 and 16 dp; any other
        // value leaves the custom spacing as it was.
        switch (spacingType) {
            case 1:
                setCustomSpacing(8, 8);
                break;
            case 2:
                setCustomSpacing(12, 12);
                break;
            case 3:
                setCustomSpacing(16, 16);
                break;
        }
    }

    /**
     * 设置水平展示列数
     */
    public void setHorizontalColumn(int[] spanCounts) {
        // Stores the caller's array itself, so later edits to it are seen at the next breakpoint
        // change.
        this.spanCountsByBreakpoint = spanCounts;
    }

    /**
     * 设置分栏缩进样式
     */
    @Override
    public void setIndentStyle(int indentStyle) {
        GridViewDelegate.setIndentStyle(this, indentStyle);
    }

    /**
     * 瀑布流模式下 设置负的左右内边距（间距的一半）
     */
    public void setStaggeredGridPadding(int spacingDp) {
        int spacingPx = VPixelUtils.dp2Px((float) spacingDp);
        // Half the spacing is removed from each side; e.g. 12 dp at density 2 is 24 px, giving -12
        // px left and right, and an odd 25 px also gives -12 through integer division.
        setPadding(-spacingPx / 2, 0, -spacingPx / 2, 0);
    }

    /**
     * 是否需要挖孔屏逻辑
     *
     * @param isUseDisplayCutout 是否适配挖孔屏
     */
    @Override
    public void setUseDisplayCutout(boolean isUseDisplayCutout)  {
        GridViewDelegate.setUseDisplayCutout(this, isUseDisplayCutout);
    }
}
