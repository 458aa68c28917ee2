/*
 * A GridView that resizes itself and its columns whenever a responsive breakpoint changes. The
 * constructor builds a GridDelegate with this view as host, and configuration changes are
 * forwarded to that delegate. onBreakPointChange reads the grid pair, grid layout and grid child
 * of a GridOp, derives an item width, and then sets column width, column count and horizontal
 * spacing. When isReferenceSelf is false, it also rewrites the view's own width and start padding.
 * When it is true, every layout pass instead posts a filterBreakPoint call. All the other GridHost
 * members forward to GridHostHelper with this view.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

import responsive.BaseStateManager;
import responsive.grid.GridContainer;
import responsive.grid.GridDelegate;
import responsive.grid.GridHost;
import responsive.GridHostHelper;
import responsive.grid.GridIndentListener;
import responsive.grid.GridLayoutSpec;
import responsive.grid.ResponsiveState;

import gridrule.GridRule;

import breakpoint.BreakPointChangeListener;
import breakpoint.GridOp;

import fastscroll.ScrollbarStyleable;

public class VGridView extends GridView implements GridHost, BreakPointChangeListener {

    public final String logTag = "responsive_6.0.2.4";
    /**
     * Created once in the four-argument constructor, which every other constructor reaches. It is
     * returned by getGridContainer and receives every configuration change.
     */
    public GridDelegate gridContainer;

    public VGridView(Context context) {
        this(context, null);
    }

    public VGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The delegate gets this view as its host plus the same attrs and defStyleAttr, so it
        // reads the indent attribute from the layout XML.
        gridContainer = new GridDelegate(this, context, attrs, defStyleAttr, ScrollbarStyleable.Torviria_VScrollbar_VGridView_Indent);
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    /**
     * Holds the layout of the last handled GridOp, after its margins were replaced in
     * onBreakPointChange.
     */
    public GridLayoutSpec gridConfig;
    /**
     * When false, onBreakPointChange resizes and pads this view. When true, it leaves them alone
     * and onLayout re-runs breakpoint filtering instead.
     */
    public boolean isReferenceSelf;
    /**
     * Read without a null check in onBreakPointChange, so it must be assigned before the first
     * breakpoint change arrives.
     */
    public GridRule gridRule;
    /**
     * The start padding added by the previous onBreakPointChange, kept so the next call can take
     * it off before adding its own.
     */
    private int appliedStartPaddingAddition;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isReferenceSelf) {
            // Posting defers filtering until the current layout pass has finished. Note that it is
            // posted again after every layout while isReferenceSelf holds.
            post(new Runnable() {
                @Override
                public void run() {
                    VLogUtils.d(logTag, "VGridView: filterBreakPoint.");
                    filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridContainer.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBreakPointChange(GridOp op) {
        // A fractional span is truncated here, e.g. 3.7 becomes 3 outer columns.
        int column = (int) op.getGridPair().getSpan();
        int gridChildWidth = op.getGridLayout().getItemWidth();
        // Space and margins come in dp and are turned into pixels before any width math.
        int gridSpace = VPixelUtils.dp2Px(op.getGridLayout().getSpace());
        int gridMargin = VPixelUtils.dp2Px(op.getGridLayout().getMargins());

        int targetBreakPoint = op.getBreakPoint().getLevel();
        int widthAddition = op.getGridPair().getOffset();
        // 偏移量小于列数时按列计算
        if (widthAddition < op.getBreakPoint().getColumnCount()) {
            // Example: offset 2 with 12 breakpoint columns and an item width of 80 gives 160. An
            // offset at or above the column count is used unchanged.
            widthAddition = gridChildWidth * widthAddition;
        }

        // The first rule op with the same breakpoint level supplies the margin, used as is without
        // dp conversion. If no level matches, the converted layout margin stays.
        for (GridOp item : gridRule.getGridOps()) {
            if (targetBreakPoint == item.getBreakPoint().getLevel()) {
                int marginsAddition = item.getBreakPoint().getMargin();
                gridMargin = marginsAddition;
                break;
            }
        }

        gridConfig = op.getGridLayout();
        gridConfig.setMargins(gridMargin);
        // Margins are set first so that calculateItemWidth sees them when it splits the container
        // width.
        int itemWidth = gridConfig.calculateItemWidth(op.getGridLayout().getContainerWidth());

        if (!isReferenceSelf) {
            // Outer width covers the columns plus the gaps between them, e.g. 3 columns of 100 px
            // with 16 px space gives 332. Start padding is then raised by widthAddition over its
            // value before the previous addition, so repeated calls do not add up.
            int finalGridWidth = itemWidth * column + gridSpace * (column - 1);

            // 重新计算组件宽度
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // The width is only changed when the layout params are margin params. The padding
                // below is applied either way.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.width = finalGridWidth;
                setLayoutParams(layoutParams);
            }

            // 重新计算组件 padding
            setPaddingRelative(getPaddingStart() - appliedStartPaddingAddition + widthAddition, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            // Remembered so the next call subtracts it, keeping the start padding at base plus the
            // latest offset only.
            appliedStartPaddingAddition = widthAddition;
        }

        float columnCount = op.getGridChild().getSpan();
        float columnNum = op.getGridChild().getColumn();
        int gutter = op.getGridChild().getGutter();

        // Child width is whole columns plus the gaps between them plus the fractional part of a
        // column. Example: span 2.5, item 100, space 16 gives 200 + 16 + 50 = 266.
        float cardWidth = (int) columnCount * itemWidth ;
        if ((int) columnCount > 1) {
            cardWidth += gridSpace * ((int) columnCount - 1);
        }
        cardWidth += (columnCount - (int) columnCount) * itemWidth;
        if (columnCount > op.getBreakPoint().getColumnCount()) {
            cardWidth = columnCount;
        }

        // Both values are rounded, so a child column of 2.5 gives 3 columns and 265.6 becomes a
        // width of 266.
        setColumnWidth(Math.round(cardWidth));
        setNumColumns(Math.round(columnNum));
        // The gutter is in dp and becomes the pixel spacing between columns.
        setHorizontalSpacing(VPixelUtils.dp2Px(gutter));

        // The long message is only built when debug logging is on.
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(logTag, "onBreakPointChange: " +
                    "isReferenceSelf=" + isReferenceSelf + " " +
                    "span=" + column + " " +
                    "itemWidth=" + itemWidth + " " +
                    "gridSpace=" + gridSpace + " " +
                    "gridMargin=" + gridMargin + " " +
                    "level=" + targetBreakPoint + " " +
                    "offset=" + widthAddition + " " +
                    "gridMargin=" + gridMargin + " " +
                    "childSpan=" + columnCount + " " +
                    "childWidth=" + cardWidth + " " +
                    "childColumn=" + columnNum + " " +
                    "childGutter=" + gutter);
        }
    }

    /**
     * Returns this view itself, which receives onBreakPointChange.
     */
    public BreakPointChangeListener getBreakPointChangeListener() {
        VLogUtils.d(logTag, "getBreakPointChangeListener()");
        return this;
    }

    /**
     * This and each GridHost member below forward to the GridHostHelper method of the same name,
     * passing this view. None of them touches the fields of this class.
     */
    @Override
    public BaseStateManager getBaseStateManager() {
        return GridHostHelper.getBaseStateManager(this);
    }

    @Override
    public int getCalculateBarHeight() {
        return GridHostHelper.getCalculateBarHeight(this);
    }

    @Override
    public int getCustomDefaultIndent() {
        return GridHostHelper.getCustomDefaultIndent(this);
    }

    @Override
    public int getFoldPageMargin() {
        return GridHostHelper.getFoldPageMargin(this);
    }

    @Override
    public int getGridIndent() {
        return GridHostHelper.getGridIndent(this);
    }

    @Override
    public GridRule getGridRule() {
        return GridHostHelper.getGridRule(this);
    }

    @Override
    public int getIndentType() {
        return GridHostHelper.getIndentType(this);
    }

    @Override
    public boolean getIsDisplayCutout() {
        return GridHostHelper.getIsDisplayCutout(this);
    }

    @Override
    public int getOffset() {
        return GridHostHelper.getOffset(this);
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return GridHostHelper.getResponsiveState(this);
    }

    @Override
    public void registerView(View view) {
        GridHostHelper.registerView(this, view);
    }

    @Override
    public boolean filterBreakPoint(int type, Configuration configuration, ResponsiveState state, Object extra) {
        // Returns whatever the helper decides. onLayout ignores the result.
        return GridHostHelper.filterBreakPoint(this, type, configuration, state, extra);
    }

    @Override
    public void requestGridUpdate() {
        GridHostHelper.requestGridUpdate(this);
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        GridHostHelper.setCardStyle(this, isCardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        GridHostHelper.setCustomDefaultIndent(this, indent);
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState state) {
        GridHostHelper.setCustomResponsiveState(this, state);
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        GridHostHelper.setFoldPageMargin(this, foldPageMargin);
    }

    @Override
    public void setFullColumn(boolean isFullColumn) {
        GridHostHelper.setFullColumn(this, isFullColumn);
    }

    @Override
    public void setGridIndent(boolean isGridIndent) {
        GridHostHelper.setGridIndent(this, isGridIndent);
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        GridHostHelper.setGridIndentListener(this, listener);
    }

    @Override
    public void setIndentStyle(int indentStyle) {
        GridHostHelper.setIndentStyle(this, indentStyle);
    }

    @Override
    public void setIndentType(int indentType) {
        GridHostHelper.setIndentType(this, indentType);
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        GridHostHelper.setLeftSplitScreen(this, isLeftSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        GridHostHelper.setOffset(this, offset);
    }

    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        GridHostHelper.setSplitScreen(this, isSplitScreen);
    }

    @Override
    public void setUseDisplayCutout(boolean useDisplayCutout) {
        GridHostHelper.setUseDisplayCutout(this, useDisplayCutout);
    }

    @Override
    public boolean isUseDisplayCutout() {
        return GridHostHelper.isUseDisplayCutout(this);
    }

    @Override
    public boolean isFullColumn() {
        return GridHostHelper.isFullColumn(this);
    }
}
