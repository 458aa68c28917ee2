/*
 * Hosts a ViewGridContainer and relays breakpoint changes from grid rules to interested views.
 * Construction creates the container and then applies a default rule named "none" at level 2.
 * applyGridRule registers this view as the rule's breakpoint listener before handing the rule to
 * the container. Each breakpoint change is stored, logged in debug builds, and passed first to the
 * toolbar's title callback and then to every non-null entry in breakPointListeners. After each
 * layout pass, a task posted for the next animation frame forwards the current size to the
 * container through applyLayout.
 */
package androidx.appcompat.widget.breakpoint;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import breakpoints.BreakPointChangeListener;
import breakpoints.BreakPointInfo;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFeatureUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import gridrule.GridRule;
import gridrule.GridRuleHost;

import java.util.ArrayList;
import java.util.List;

import responsive.GridContainer;
import responsive.LayoutState;
import responsive.ViewGridContainer;

import toolbarcore.DebugConfig;

public class VToolbarFrameLayout extends FrameLayout implements GridRuleHost, BreakPointChangeListener {
    public ViewGridContainer gridContainer;
    public BreakPointInfo breakPointInfo;
    /**
     * Entries may be null; dispatch skips them rather than removing them, so indexes stay stable
     * while dispatch walks the list.
     */
    public List<BreakPointChangeListener> breakPointListeners = new ArrayList();

    /**
     * Does nothing until the container exists, which is why initGridContainer assigns the
     * container before calling this. A null rule is replaced by a rule built with default Builder
     * settings, so the container always receives a non-null rule.
     */
    public void setGridRule(GridRule rule) {
        GridRule build;
        if (getGridContainer() == null) {
            return;
        }
        if (rule != null) {
            build = rule;
        } else {
            build = new GridRule.Builder().build();
        }
        applyGridRule(build);
    }

    @Override
    public BreakPointChangeListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public GridContainer getGridContainer() {
        return this.gridContainer;
    }

    @Override
    public GridRule getGridRule() {
        if (getGridContainer() == null) {
            return null;
        }
        return getGridContainer().getGridRule();
    }

    public VToolbarFrameLayout(Context context) {
        this(context, null);
    }

    public VToolbarFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VToolbarFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VToolbarFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initGridContainer(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onBreakPointChange(BreakPointInfo info) {
        // Stored before logging because the debug message reads the window sizes back from this
        // field.
        this.breakPointInfo = info;
        if (DebugConfig.isDebug) {
            int[] viewWidthHeight = VViewUtils.getViewWidthHeight(this);
            // Pixel values are converted to dp, so a 1080 px width at density 3.0 is logged as
            // 360.
            VLogUtils.d("VToolbarFrameLayout", "onBreakPointChange: sb = " + new StringBuffer().append("viewWHhDP  = " + VResUtils.px2Dp(getContext(), viewWidthHeight[0]) + "-" + VResUtils.px2Dp(getContext(), viewWidthHeight[1]) + ";").append("windowWHDP  = " + VResUtils.px2Dp(getContext(), this.breakPointInfo.getWindowInfo().getWindowWidth()) + "-" + VResUtils.px2Dp(getContext(), this.breakPointInfo.getWindowInfo().getWindowHeight()) + ";").append("windowMaxWHDP  = " + VResUtils.px2Dp(getContext(), this.breakPointInfo.getWindowInfo().getMaxWindowWidth()) + "-" + VResUtils.px2Dp(getContext(), this.breakPointInfo.getWindowInfo().getMaxWindowHeight()) + ";").append("widthLevel  = " + info.getLevelInfo().getWidthLevel() + ";").append("heightLevel  = " + info.getLevelInfo().getHeightLevel() + ";").append("isFeatureOffice6_0  = " + VFeatureUtils.isFeatureOffice6_0() + ";"));
        }
        dispatchBreakPointChange(info);
    }

    /**
     * Synchronized so two dispatches cannot interleave their listener calls. The title callback
     * always runs before the registered listeners.
     */
    public final synchronized void dispatchBreakPointChange(BreakPointInfo info) {
        ((VToolbar) this).getTitleCallBack().c(info);
        // The size is read again on every pass, so listeners added during dispatch are reached in
        // the same loop.
        for (int index = 0; index < VCollectionUtils.size(this.breakPointListeners); index++) {
            BreakPointChangeListener item = VCollectionUtils.getItem(this.breakPointListeners, index);
            if (item != null) {
                item.onBreakPointChange(info);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted after super.onLayout so the measured width is settled by the time the task reads
        // it.
        postLayoutUpdate();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        notifySizeChanged();
    }

    public final void postLayoutUpdate() {
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                // The size array is {measured width, root view height}, for example {1080, 2400}.
                // Configuration, state and extra are passed as null.
                VToolbarFrameLayout.this.applyLayout(new int[]{VToolbarFrameLayout.this.getMeasuredWidth(), VToolbarFrameLayout.this.getRootView().getHeight()}, null, null, null);
            }
        });
    }

    @Override
    public boolean applyLayout(int[] size, Configuration configuration, LayoutState state, Object extra) {
        // Returns false when there is no container, so callers can tell that no layout was
        // applied.
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().applyLayout(size, configuration, state, extra);
    }

    public final void notifySizeChanged() {
    }

    public final void initGridContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this.gridContainer = new ViewGridContainer(this, true, context, attributeSet, defStyleAttr, 0);
        setGridRule(new GridRule.Builder().setName("none").setLevel(2).build());
    }

    @Override
    public void applyGridRule(GridRule rule) {
        if (getGridContainer() == null || rule == null) {
            return;
        }
        // The listener is added before the container applies the rule, so a breakpoint that the
        // rule reports while it is being applied reaches this view.
        rule.addBreakPointListener(getBreakPointChangeListener());
        getGridContainer().applyGridRule(rule);
    }
}
