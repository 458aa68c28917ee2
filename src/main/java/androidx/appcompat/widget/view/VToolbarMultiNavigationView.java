/*
 * An image button for the toolbar's navigation slot that follows the collapsing animation through
 * one shared CollapsingItem targeted at this view. The collapsing machinery calls
 * obtainCollapsingItem to push the current state, then onCollapsingChanged, which turns the item's
 * scale and pivot into the image matrix. uiMode picks one of two sizing paths in
 * updateNavigationSize: mode 1 disables scaling and sets a fixed size, and any other mode rebuilds
 * the collapse configuration. Icons load as in the collapsed view, using DrawableLoader first and
 * the context's drawable when DrawableChecker rejects the loaded one.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import clicks.ClickListenerWrapper;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import drawablecheck.DrawableChecker;

import toolbarcore.CollapsingCallback;
import toolbarcore.CollapsingItem;
import toolbarcore.CollapsingTextLayout;

import toolbarsupport.DrawableLoader;
import toolbarsupport.ToolbarAttr;
import toolbarsupport.ToolbarSizeHelper;

public class VToolbarMultiNavigationView extends ImageButton implements CollapsingCallback {
    public Context context;
    public int multiNavigationIconResId;
    public Drawable multiNavigationIcon;
    public int[] normalSize = new int[2];
    public int[] expandedSize = new int[2];
    public final CollapsingItem collapsingItem = new CollapsingItem();
    public boolean collapsingScaleEnabled = true;
    public Matrix scaleMatrix = null;
    public int uiMode = 0;
    public final VToolbar toolbar;

    public VToolbarMultiNavigationView(Context context, VToolbar vToolbar) {
        this(context, null, ToolbarAttr.vToolbarNavigationButtonStyle, 0, vToolbar);
    }

    public VToolbarMultiNavigationView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.context = context;
        this.toolbar = vToolbar;
        loadSizes();
        initCollapsingItem();
    }

    /**
     * The target view is set before the helper configures the item. The default collapse size is
     * applied only when toolbar.x0() is false, because setExpandCollapseSize accepts sizes only
     * when it is true.
     */
    private void initCollapsingItem() {
        this.collapsingItem.setTargetView(this);
        ToolbarSizeHelper.configureCollapsingItem(this.toolbar, this.collapsingItem);
        if (!this.toolbar.x0()) {
            ToolbarSizeHelper.applyDefaultCollapseSize(this.toolbar, this.collapsingItem);
        }
        this.collapsingItem.setScaleEnabled(this.collapsingScaleEnabled);
        this.collapsingItem.setMode(0);
    }

    /**
     * Scales the drawable uniformly by the item's current scale around the item's pivot. For
     * example, scale 0.8 with pivot (24, 24) shrinks the image toward that point, while scale 1.0
     * leaves it unchanged. The matrix is created on first use and reused on every later frame.
     */
    private void updateScaleMatrix() {
        float[] scales = {1.0f, 1.0f};
        CollapsingItem item = this.collapsingItem;
        if (item != null && item.getTargetView() != null) {
            if (this.scaleMatrix == null) {
                this.scaleMatrix = new Matrix();
            }
            float scale = this.collapsingItem.getScale();
            scales[0] = scale;
            scales[1] = scale;
            float[] pivot = this.collapsingItem.getPivot();
            this.scaleMatrix.setScale(scales[0], scales[1], pivot[0], pivot[1]);
            setImageMatrix(this.scaleMatrix);
        }
    }

    public final void loadSizes() {
        this.normalSize = ToolbarSizeHelper.getNormalSize(this.toolbar);
        this.expandedSize = ToolbarSizeHelper.getExpandedSize(this.toolbar);
    }

    /**
     * Mode 1 pins the view to the cached expanded or normal size, chosen by toolbar.S(). It also
     * turns scaling off so the collapsing animation no longer scales the icon, and the early
     * return skips the collapse configuration. Other modes restore the stored scale preference and
     * rebuild the item's sizes from the toolbar.
     */
    public final void updateNavigationSize() {
        if (this.uiMode == 1) {
            this.collapsingItem.setScaleEnabled(false);
            boolean expanded = this.toolbar.S();
            int width = expanded ? this.expandedSize[0] : this.normalSize[0];
            int height = expanded ? this.expandedSize[1] : this.normalSize[1];
            VViewUtils.setWidthHeight(this, width, height);
            return;
        }
        this.collapsingItem.setScaleEnabled(this.collapsingScaleEnabled);
        ToolbarSizeHelper.configureCollapsingItem(this.toolbar, this.collapsingItem);
        if (!this.toolbar.x0()) {
            ToolbarSizeHelper.applyDefaultCollapseSize(this.toolbar, this.collapsingItem);
        }
    }

    public CollapsingItem getCollapsingItem() {
        return this.collapsingItem;
    }

    public Drawable getMultiNavigationIcon() {
        return this.multiNavigationIcon;
    }

    public int getMultiNavigationIconResId() {
        return this.multiNavigationIconResId;
    }

    @Override
    public void refreshTextLayout(View view) {
        // Only a TextView whose layout is a CollapsingTextLayout gets flagged for refresh; any
        // other view passes through without change.
        if (view instanceof TextView) {
            Layout layout = ((TextView) view).getLayout();
            if (layout instanceof CollapsingTextLayout) {
                ((CollapsingTextLayout) layout).setRefreshRequired(true);
            }
        }
    }

    @Override
    public void onCollapsingChanged(float fraction, int state) {
        updateScaleMatrix();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateNavigationSize();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateNavigationSize();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        refreshTextLayout(this);
    }

    @Override
    public CollapsingItem obtainCollapsingItem(float fraction, int state) {
        // The state is recorded and the scale flag re-applied on each call, and the same shared
        // item is returned every time.
        this.collapsingItem.setState(state);
        this.collapsingItem.setScaleEnabled(this.collapsingScaleEnabled);
        return this.collapsingItem;
    }

    public void setCollapsingScaleEnable(boolean enabled) {
        this.collapsingScaleEnabled = enabled;
        CollapsingItem item = this.collapsingItem;
        if (item == null) {
            return;
        }
        item.setScaleEnabled(enabled);
    }

    public void setExpandCollapseSize(int[] size) {
        // Sizes are accepted only when toolbar.x0() is true and the array holds exactly two
        // values. Any other input, including null, leaves the item's sizes as they were.
        if (!this.toolbar.x0()) {
            return;
        }
        if (size != null && size.length == 2) {
            this.collapsingItem.setExpandSize(new float[]{size[0], size[0]});
            this.collapsingItem.setCollapseSize(new float[]{size[1], size[1]});
        }
    }

    public void setMultiNavigationIcon(Drawable drawable) {
        this.multiNavigationIcon = drawable;
        setImageDrawable(drawable);
    }

    public void setMultiNavigationIconResId(int resId) {
        this.multiNavigationIconResId = resId;
        Drawable drawable = DrawableLoader.getInstance().loadDrawable(this.context, this.multiNavigationIconResId);
        this.multiNavigationIcon = drawable;
        if (!DrawableChecker.getInstance().isValid(drawable)) {
            this.multiNavigationIcon = getContext().getDrawable(this.multiNavigationIconResId);
        }
        setImageDrawable(this.multiNavigationIcon);
    }

    public void setMultiNavigationUImode(int mode) {
        // An unchanged mode returns early so that updateNavigationSize does not rebuild the
        // collapsing configuration for nothing.
        if (this.uiMode == mode) {
            return;
        }
        this.uiMode = mode;
        updateNavigationSize();
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Each listener set here is wrapped together with the toolbar by ClickListenerWrapper
        // before it is registered.
        super.setOnClickListener(ClickListenerWrapper.wrap(this.toolbar, onClickListener));
    }
}
