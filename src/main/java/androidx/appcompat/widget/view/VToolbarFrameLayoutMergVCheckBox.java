/*
 * A toolbar FrameLayout that shows one child at a time, chosen by viewGroupUIMode: a
 * VToolbarCheckBox for 1, a VProgressBar for 2, or the subclass's own child for any other value.
 * updateChildView builds each kind lazily and keeps the instance for reuse. It swaps the chosen
 * view into child slot 0 and copies the stored click listener, enabled state and accessibility
 * settings onto it. Check-type changes from the checkbox reach the listener set through
 * setVCheckTypeChangedListener only while mode 1 is shown. The toolbar's system colors are applied
 * again when the night-mode bits of the configuration change and on visibility changes.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarInternal;

import app.toolbar.util.CheckBoxHelper;
import app.toolbar.util.ToolbarLayoutIds;
import app.toolbar.util.ToolbarStyles;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;

/**
 * checkbox和自定义ChildView共用的外层FrameLayout
 */
public abstract class VToolbarFrameLayoutMergVCheckBox<ChildView extends View> extends FrameLayout implements VThemeIconUtils.ISystemColorRom14 {
    public final VToolbar toolbar;
    public Context context;
    public ChildView childView;
    public View checkBoxView;
    /**
     * 0 at construction, so the first updateChildView in init builds and shows the subclass child.
     */
    public int viewGroupUIMode = 0;

    public View.OnClickListener clickListener;
    public VToolbarCheckBox.OnCheckTypeChangedListener checkTypeChangedListener;
    /**
     * Checkbox colors kept for reapplying after updateChildView resets the checkbox style; 0 means
     * none set.
     */
    public int customCheckBackgroundColor = 0;
    public int customCheckFrameColor = 0;
    public View progressBarView;

    public VToolbarFrameLayoutMergVCheckBox(Context context, VToolbar toolbar, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
        this.context = context;
        this.toolbar = toolbar;
        // Night-mode bits are captured before init so onConfigurationChanged has a baseline to
        // compare against.
        nightModeBits = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // init reaches the abstract createChildView while this constructor is still running, so
        // subclass field initializers have not run yet when it is called.
        init();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.5");
    }

    private void init() {
        VReflectionUtils.setNightMode(this, 0);
        setFocusable(true);
        // Wrap-content parameters centered in the toolbar's own layout params type.
        setLayoutParams(new VToolbarInternal.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        VViewUtils.setClickAnimByTouchListener(this);
        updateChildView();
    }

    @Override
    public void setViewDefaultColor() {

    }

    /**
     * 切换显示的子view
     * @param viewGroupUIMode 1:checkbox，2:进度条，其他:自定义ChildView
     */
    public void setViewGroupUIMode(int viewGroupUIMode) {
        // Setting the current mode again skips the rebuild and the select-type reset.
        if (this.viewGroupUIMode == viewGroupUIMode) {
            return;
        }
        this.viewGroupUIMode = viewGroupUIMode;
        updateChildView();
        // init type
        setVCheckBoxSelectType(30, new VToolbarCheckBox.OnCheckTypeChangedListener() {
            @Override
            public void onCheckTypeChanged(CompoundButton checkBoxView, int checkType) {
                CheckBoxHelper.handleCheckChanged(this, checkBoxView, checkType);
            }
        });
    }

    public int getViewGroupUIMode() {
        return viewGroupUIMode;
    }

    /**
     * use ChildView Type Generics Rather Than use View
     * @return ChildView
     */
    public abstract ChildView createChildView();

    /**
     * use ChildView Type Generics Rather Than use View
     */
    public abstract FrameLayout.LayoutParams createChildLayoutParams(View view);


    public final void updateChildView() {
        // Only slot 0 is handled; the view found there is replaced by the view the current mode
        // needs.
        View curChildView = getChildAt(0);//取第一个子view
        View needShowView = null;//可显示checkbox、进度条或自定义的ChildView
        if (viewGroupUIMode == 1) {
            // Built only on first use; later visits to mode 1 reuse the same checkbox, and its
            // style is reset on each visit.
            if (!(checkBoxView instanceof VToolbarCheckBox)) {
                VToolbarCheckBox.prepareToolbarStyle(toolbar);
                checkBoxView = new VToolbarCheckBox(getContext(), toolbar);
                checkBoxView.setId(ToolbarLayoutIds.torviria_vtoolbar_viewgroup_vcheckbox_rom14_0);
                ((VToolbarCheckBox) checkBoxView).setCheckTypeChangedListener(new VToolbarCheckBox.OnCheckTypeChangedListener() {
                    @Override
                    public void onCheckTypeChanged(CompoundButton checkBox, int checkType) {
                        if (getCheckTypeChangedListener(VToolbarFrameLayoutMergVCheckBox.this)!=null&&checkBoxView!=null) {
                            // The checkbox object outlives mode 1, so events it raises after a
                            // switch to another mode are dropped.
                            if (viewGroupUIMode != 1) {
                                return;
                            }
                            getCheckTypeChangedListener(VToolbarFrameLayoutMergVCheckBox.this).onCheckTypeChanged(checkBox, checkType);
                        }

                    }
                });
            }
            needShowView = checkBoxView;
            VToolbarCheckBox vToolbarCheckBox = (VToolbarCheckBox) needShowView;
            vToolbarCheckBox.setGravity(Gravity.CENTER);
            vToolbarCheckBox.resetCheckStyle();
            // resetCheckStyle above clears the custom colors, so any non-zero stored colors are
            // applied again afterwards.
            if(customCheckFrameColor!=0){
                vToolbarCheckBox.setCustomCheckFrameColor(customCheckFrameColor);
            }
            if(customCheckBackgroundColor!=0){
                vToolbarCheckBox.setCustomCheckBackgroundColor(customCheckBackgroundColor);
            }
        }else if(viewGroupUIMode == 2){
            if(!(progressBarView instanceof VProgressBar)){
                progressBarView = new VProgressBar(getContext());
                progressBarView.setId(ToolbarLayoutIds.torviria_vtoolbar_viewgroup_vprogressbar_rom14_0);
            }
            needShowView = progressBarView;
        }else{
            if (childView == null) {
                childView = createChildView();
            }
            needShowView = childView;
        }
        // Layout params come from the subclass for every kind of child, including the checkbox and
        // progress bar.
        ToolbarStyles.replaceChildView(this,curChildView,needShowView,createChildLayoutParams(needShowView));
        // Whichever view is shown gets the stored click listener, enabled state and touch
        // animation, so views built after those setters ran still match.
        VViewUtils.setOnClickListener(needShowView, clickListener);
        VViewUtils.setEnabled(needShowView,isEnabled());
        VViewUtils.setClickAnimByTouchListener(needShowView);
        VViewUtils.setFocusable(needShowView,false);
        // Accessibility services skip the container and focus on the shown child, while only the
        // container takes focus.
        VViewUtils.setImportantForAccessibility(this, IMPORTANT_FOR_ACCESSIBILITY_NO);
        VViewUtils.setImportantForAccessibility(needShowView, IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // The checkbox and custom child are updated here; the progress bar takes the enabled state
        // only when updateChildView shows it.
        VViewUtils.setEnabled(checkBoxView, enable);
        VViewUtils.setEnabled(childView, enable);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // Kept so that a child built later in updateChildView is given the same listener.
        this.clickListener = listener;
        VViewUtils.setOnClickListener(checkBoxView,listener);
        VViewUtils.setOnClickListener(childView,clickListener);
    }

    public void setVCheckBoxSelectType(int checkType, VToolbarCheckBox.OnCheckTypeChangedListener typeChangedListener){
        // Returns without effect until mode 1 has built a checkbox.
        if (getVCheckBox() == null) {
            return;
        }
        getVCheckBox().setVCheckBoxSelectType(checkType, typeChangedListener);
    }

    public int getVCheckBoxSelectType(){
        if (getVCheckBox() == null) {
            // -1 stands for no checkbox built yet.
            return -1;
        }
        return getVCheckBox().getVCheckBoxSelectType();
    }

    public CharSequence getChildViewContentDescription() {
        return childView.getContentDescription();
    }

    public void setChildViewContentDes(CharSequence des) {
        VViewUtils.setContentDescription(childView, des);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // The description is put on the custom child instead of this container, which is hidden
        // from accessibility services while a child is shown.
        VViewUtils.setContentDescription(childView, contentDescription);
    }

    /** 获取wrap后toolbarlayout的真正的子view**/
    public ChildView getChildView() {
        return childView;
    }


    /** 获取wrap后toolbarlayout的真正的子view, 即checkbox**/
    public VToolbarCheckBox getVCheckBox() {
        if (!(checkBoxView instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) checkBoxView;
    }

    /**获取wrap后toolbarlayout的真正的子view, 即vprogrobar**/
    private VProgressBar getVProgressBar(){
        if(!(progressBarView instanceof VProgressBar)){
            return null;
        }
        return (VProgressBar)progressBarView;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] color) {

    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {

    }

    @Override
    public void setMyDynamicColor() {

    }

    @Override
    public void setMyDynamicColorNightMode() {

    }
    public int nightModeBits;//uiMode中的夜间模式位
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int newUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only a change in the night-mode bits counts; other configuration changes keep the
        // current colors.
        if (nightModeBits == newUIMode) {
            return;
        }
        nightModeBits = newUIMode;
        // Colors are redone here only when the toolbar follows the system color.
        if (toolbar.isFollowSystemColor()) {
            ToolbarStyles.applySystemColor(context, toolbar, this);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Unlike the configuration path, this applies colors on every visibility change of this
        // view or an ancestor, and it skips only when toolbar is null.
        if (toolbar != null) {
            ToolbarStyles.applySystemColor(context, toolbar, this);
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float clickAnimRadius) {

    }

    public void setVCheckTypeChangedListener(VToolbarCheckBox.OnCheckTypeChangedListener typeChangedListener) {
        this.checkTypeChangedListener = typeChangedListener;
    }

    /**
     * Static accessor used by the checkbox callback to read the listener at event time, so
     * replacing the listener takes effect without rebuilding the checkbox.
     */
    public static VToolbarCheckBox.OnCheckTypeChangedListener getCheckTypeChangedListener(VToolbarFrameLayoutMergVCheckBox<?> box) {
        return box.checkTypeChangedListener;
    }

    public void setCustomCheckBackgroundColor(int color) {
        // Colors set before a checkbox exists are neither stored nor applied.
        if(!(checkBoxView instanceof VToolbarCheckBox)){
            return;
        }
        VToolbarCheckBox vToolbarCheckBox = (VToolbarCheckBox) checkBoxView;
        this.customCheckBackgroundColor = color;
        vToolbarCheckBox.setCustomCheckBackgroundColor(color);
    }

    public void setCustomCheckFrameColor(int color) {
        // As with the background color, nothing is stored until mode 1 has built the checkbox.
        if(!(checkBoxView instanceof VToolbarCheckBox)){
            return;
        }
        VToolbarCheckBox vToolbarCheckBox = (VToolbarCheckBox) checkBoxView;
        this.customCheckFrameColor = color;
        vToolbarCheckBox.setCustomCheckFrameColor(color);
    }
}
