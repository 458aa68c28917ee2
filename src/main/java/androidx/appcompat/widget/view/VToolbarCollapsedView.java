/*
 * An image button whose size follows the owning toolbar. At construction, loadSizes reads a normal
 * and an expanded width/height pair from ToolbarSizeHelper. Whenever the view is attached or the
 * configuration changes, updateSize applies one of the two pairs, chosen by toolbar.S(). The icon
 * can be set directly or by resource id. The resource path tries DrawableLoader first and falls
 * back to the context's own drawable lookup when DrawableChecker rejects the loaded result.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import drawablecheck.DrawableChecker;

import toolbarsupport.DrawableLoader;
import toolbarsupport.ToolbarSizeHelper;

public class VToolbarCollapsedView extends ImageButton {
    public Context context;
    public int collapseIconResId;
    public Drawable collapseIcon;
    public int collapsedWidth = 0;
    public int collapsedHeight = 0;
    public int expandedWidth = 0;
    public int expandedHeight = 0;
    public final VToolbar toolbar;

    public VToolbarCollapsedView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.context = context;
        this.toolbar = vToolbar;
        loadSizes();
    }

    /**
     * Each helper result is read as a two-element array, with index 0 as width and index 1 as
     * height. The values are cached only here, so later configuration changes reuse the sizes
     * computed at construction.
     */
    public final void loadSizes() {
        int[] normalSize = ToolbarSizeHelper.getNormalSize(this.toolbar);
        this.collapsedWidth = normalSize[0];
        this.collapsedHeight = normalSize[1];
        int[] expandedSize = ToolbarSizeHelper.getExpandedSize(this.toolbar);
        this.expandedWidth = expandedSize[0];
        this.expandedHeight = expandedSize[1];
    }

    public final void updateSize() {
        boolean expanded = this.toolbar.S();
        int width = expanded ? this.expandedWidth : this.collapsedWidth;
        int height = expanded ? this.expandedHeight : this.collapsedHeight;
        VViewUtils.setWidthHeight(this, width, height);
    }

    public Drawable getCollapseIcon() {
        return this.collapseIcon;
    }

    public int getCollapseIconResId() {
        return this.collapseIconResId;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSize();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateSize();
    }

    public void setCollapseIcon(Drawable drawable) {
        this.collapseIcon = drawable;
        setImageDrawable(drawable);
    }

    public void setCollapseIconResId(int resId) {
        this.collapseIconResId = resId;
        Drawable drawable = DrawableLoader.getInstance().loadDrawable(this.context, this.collapseIconResId);
        this.collapseIcon = drawable;
        // On fallback, collapseIconResId stays the same but the loader's drawable is replaced, so
        // getCollapseIcon returns whichever drawable is actually shown.
        if (!DrawableChecker.getInstance().isValid(drawable)) {
            this.collapseIcon = getContext().getDrawable(this.collapseIconResId);
        }
        setImageDrawable(this.collapseIcon);
    }
}
