/*
 * Shows a toolbar title whose optional icon is drawn centered in the view under the text, is
 * scaled as the title collapses, and whose ellipsized title is precomputed at the collapsed text
 * size. setIcon compares the new drawable with the current one, sets its bounds, attaches it as
 * callback and requests layout. When an icon is set, onMeasure replaces the measured size with the
 * icon's size and recomputes iconRect, which draw uses to place the icon before the text. Collapse
 * progress reaches onProgressChanged, which rebuilds iconMatrix from the scale of the
 * CollapsingItem shared with the CollapsingLayout this view creates.
 */
package androidx.appcompat.widget.view;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import app.toolbar.util.SymbolIconCache;
import app.toolbar.util.ToolbarColorResIds;
import app.toolbar.util.ToolbarLayoutIds;
import app.toolbar.util.ToolbarStyles;

import collapsing.CollapsingItem;
import collapsing.CollapsingLayout;
import collapsing.CollapsingTitleCallback;
import titlecollapse.DebugFlags;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import fontsymbol.FontSymbolManager;

/**
 * 工具栏标题视图，支持折叠标题的字号计算与图标缩放绘制
 */
public class VToolbarTitleView extends VToolbarTextViewMergeLumin implements CollapsingTitleCallback {

    /**
     * Public, but setIcon is what registers this view as the drawable's callback; draw paints it
     * before the text.
     */
    public Drawable icon;
    /**
     * Copied from the drawable bounds in updateIconBounds; draw skips the icon when either
     * dimension is zero.
     */
    @UnsupportedAppUsage
	public int iconWidth;
    @UnsupportedAppUsage
	public int iconHeight;
    
    /**
     * Kept locally, and -1 stands for no limit; updateEllipsizedText treats any negative value or
     * a value of 2 or more as a multi-line title.
     */
    public int maxLines = -1;
    /**
     * This limit and maxHeight are only stored, because their setters do not pass them on to
     * TextView.
     */
    public int maxWidth = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;
    
    public CollapsingItem collapsingItem = new CollapsingItem();
    /**
     * Holds the paint used for the last ellipsis pass; its size and typeface double as the cache
     * key in updateEllipsizedText.
     */
    public TextPaint tempPaint = new TextPaint(); // 用于计算省略文本的临时Paint
    
    // 上次测量的控件宽度
    public int lastMeasuredWidth = 0;
    
    /**
     * Created lazily in updateIconMatrix, so it stays null until the first progress callback that
     * arrives while an icon is set.
     */
    public Matrix iconMatrix = null;

    /**
     * Icon position in view coordinates; bounds on the drawable itself start at the origin, and
     * draw translates to this rect.
     */
    public Rect iconRect = new Rect();

    public VToolbarTitleView(Context context, VToolbar toolbar) {
        super(context, toolbar);
        setId(ToolbarLayoutIds.torviria_vtoolbar_normal_title_rom14_0);
        VViewUtils.setGravity(this, Gravity.CENTER_VERTICAL);
        VViewUtils.setEllipsize(this, TextUtils.TruncateAt.END);
        // Runs after super so the toolbar reference that initCollapsingItem passes to
        // ToolbarStyles is already set.
        initCollapsingItem();
    }

    
    @Override
    public void draw(Canvas canvas) {
        // The canvas arrives shifted by minus scrollX, so adding it back keeps the icon fixed when
        // the text scrolls sideways.
        int offset = getScrollX();

        if (icon != null && iconWidth != 0 && iconHeight != 0) {
            // 暂存画布状态
            int saveCount = canvas.save();
            canvas.translate(offset + iconRect.left, iconRect.top);
            // Concatenated after the translate, so the matrix pivots are measured from the icon's
            // top-left corner; without collapsing, the icon draws unscaled.
            if(iconMatrix != null && collapsingItem.isCollapsingEnabled()){
                canvas.concat(iconMatrix);
            }
            icon.draw(canvas);
            
            // 恢复画布状态
            canvas.translate(-(offset + iconRect.left), -iconRect.top);
            // Restoring to the saved count drops both the translate and the matrix, so super.draw
            // paints the text on an untouched canvas.
            canvas.restoreToCount(saveCount);
        }
        // The text is drawn last, so it is painted over the icon.
        super.draw(canvas);
    }

    /**
     * Centers the icon in the measured box; e.g. a 100x40 view with a 24x24 icon gives left 38,
     * top 8, and odd leftovers round down.
     */
    private void getIcon_canvasRect(){
        if(icon == null){
            this.iconRect.set(0, 0, 0 , 0);
        } else {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            int width = iconWidth;
            int height = iconHeight;
            int left = (measuredWidth - width) / 2;
            int top = (measuredHeight - height) / 2;
            this.iconRect.set(left, top, left + width, top + height);
        }    
    }
    
    private void onIconChanged(){
        
    }
    

    @Override
    public void drawableHotspotChanged(float x, float y){
        // Forwarding the hotspot lets ripple-style icon drawables follow the touch point.
        super.drawableHotspotChanged(x, y);
        final Drawable icon = this.icon;
        if(icon != null){
            icon.setHotspot(x, y);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        
        final Drawable ic = this.icon;
        if(ic != null && ic.isStateful()){
            // setState reports whether the look changed, and only then is the icon redrawn through
            // invalidateDrawable below.
            boolean changedIc = ic.setState(getDrawableState());
            if(changedIc){
                invalidateDrawable(ic);
            }
        }
    }
    
    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        // An icon invalidation also mutates it and reapplies the current state before the view
        // redraws.
        if(drawable == this.icon){
            mutateIcon();
            invalidate();
        }
    }
    
    @Override
    public boolean verifyDrawable(Drawable who){
        // Without accepting the icon here, its invalidateSelf and scheduling calls through the
        // callback would be ignored by the view.
        boolean dr = super.verifyDrawable(who);
        if(!dr){
            final Drawable icon = this.icon;
            if(icon != null && who == icon){
                dr = true;
            }
        }
        return dr;
    }

    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable icon){
        // True when there is no icon or the icon has no states of its own.
        final boolean needed = this.icon == null || !this.icon.isStateful();
        // The second check runs only when needed is false, where the icon is non-null; an icon
        // with its own focus state suppresses the default highlight on API 31+.
        final boolean iconNeeded = Build.VERSION.SDK_INT >= 31 ? 
            (needed || !this.icon.hasFocusStateSpecified()) : needed;
        return super.isDefaultFocusHighlightNeeded(background, icon) && iconNeeded;
    }
    
    @Override
    public void jumpDrawablesToCurrentState(){
        super.jumpDrawablesToCurrentState();
        final Drawable dr = this.icon;
        if(dr != null){
            dr.jumpToCurrentState();
        }
    }
    
    
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }
    
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // TextView measures the text first; the icon branch below then overrides that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if(DebugFlags.DEBUG) VLogUtils.d("VToolbarTitleView", "onMeasure:  widthMeasureSpec = " + MeasureSpec.getSize(widthMeasureSpec) + " ; "  );
        
        // 强制设置图标尺寸
        if (this.icon != null){
            final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            
            int width, height;
            width = iconWidth;
            height = iconHeight;
            
            // An AT_MOST spec of the icon's own width makes the width exactly iconWidth, ignoring
            // the incoming width spec; e.g. 48 stays 48.
            final int measuredWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            width = resolveSizeAndState(width, measuredWidth, 0);
            // Height follows the parent spec: EXACTLY yields the spec size, AT_MOST the smaller of
            // the two, UNSPECIFIED the icon height.
            height = resolveSizeAndState(height, heightMeasureSpec, 0);
            
            setMeasuredDimension(width, height);
            getIcon_canvasRect();
        }
        // Flags the current CollapsingLayout as changed, then recomputes the ellipsis for the new
        // measured width.
        onLayoutChanged(this);
        updateEllipsizedText();
    }
    
    /**
     * 折叠模式下按折叠字号计算省略文本并保存到折叠项中
     */
    public void updateEllipsizedText(){
        // Only for collapsing, possibly multi-line titles; a single-line title keeps TextView's
        // own END ellipsis.
        if(collapsingItem != null && collapsingItem.isCollapsingEnabled() && (getMaxLines() >= 2 || getMaxLines() < 0)){

            // The item's state is the collapseProgress stored by prepareCollapsingItem; at 2 the
            // stored ellipsis is left as is.
            if(collapsingItem.getState() == 2){
                return;
            }

            // The ellipsis is computed at the first collapsed size, not at the current paint size.
            float definitelySize = collapsingItem.getCollapsedSizes()[0];
            CharSequence ellipsizedText = null;
            // Recomputes when the collapsed size, the title, the measured width or the typeface
            // differs from the last pass.
            if((tempPaint.getTextSize() != definitelySize || !VStringUtils.equals("" + getText(), "" + collapsingItem.getEllipsizedText())) 
                || lastMeasuredWidth != getMeasuredWidth() || tempPaint.getTypeface() != getPaint().getTypeface()){
                // 保存当前测量宽度
                lastMeasuredWidth = getMeasuredWidth();
                // set copies every paint attribute, so only the size has to be overridden
                // afterwards.
                tempPaint.set(getPaint());
                tempPaint.setTextSize(definitelySize);
                // 使用与当前画笔相同的字体
                tempPaint.setTypeface(getPaint().getTypeface());

                collapsingItem.setTitleText(getText());

                // Fits the whole title into one line of the measured width, cutting the tail with
                // an ellipsis when it is wider at the collapsed size.
                ellipsizedText = TextUtils.ellipsize(getText(), tempPaint, getMeasuredWidth(), TextUtils.TruncateAt.END);
                // The current line count is stored with the result so the collapsing item sees
                // both together.
                collapsingItem.setEllipsizedText(ellipsizedText, getLineCount());
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Index 2 is the right drawable; a down at or past its left edge is claimed without
        // reaching super, e.g. width 400 and a 48-wide drawable give x >= 352.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
            final Drawable rightCompoundDrawable = getCompoundDrawables()[2];
            if(rightCompoundDrawable != null){
                int drawableWidth = rightCompoundDrawable.getBounds().width();
                int rightAreaStart = getWidth() - drawableWidth;
                if (event.getX() >= rightAreaStart) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
    
    public interface RightIconClickListener{
        
    }
    
    public void setOnRightIconClickListener(RightIconClickListener adapter){
    }
    
    /**
     * Reloads sizes and resets progress, then relayouts so the text is measured and ellipsized
     * again.
     */
    public void refreshCollapsingItem(){
        initCollapsingItem();    
        requestLayout();
    }
    
    /**
     * The argument only matters while collapsing is disabled; otherwise the item is refreshed
     * whatever is passed.
     */
    public void applyCollapsingState(boolean isCollapsingEnabled){
        if(getCollapsingItem().isCollapsingEnabled()){
            refreshCollapsingItem();
        } else {
            ToolbarStyles.applyTitleTextSize(toolbar, this, isCollapsingEnabled);    
        }
    }
    
    public float getCollapsedTitleTextSize(){
        // Uses the first collapsed size, with the paint's size as the fallback handed to getItem;
        // without collapsing it is the plain text size.
        return getCollapsingItem().isCollapsingEnabled() && getCollapsingItem().hasCollapsedSizes() 
            ? VCollectionUtils.getItem(getCollapsingItem().getCollapsedSizes(), 0, getPaint().getTextSize()) : getTextSize();
    }

    public void initCollapsingSizes(){
        // Expanded sizes become {300, 300} and the collapsed range {285, 285}, taken from the two
        // entries here.
        float[] realExpandedSizes = new float[]{300f, 285f};
        float[] expandedSizes = new float[]{realExpandedSizes[0],realExpandedSizes[0]};
        getCollapsingItem().setExpandedSizes(expandedSizes);
        float[] collapsedSizes = new float[]{realExpandedSizes[1], realExpandedSizes[1]};
        getCollapsingItem().setCollapsedSizesRange(collapsedSizes);
    }
    
    
    private void initCollapsingItem(){
        // Attached first so the later style and size calls act on an item bound to this view;
        // progress 0 then starts it expanded.
        getCollapsingItem().attachTextView(this);
        
        ToolbarStyles.applyExpandedTitleSizes(toolbar, getCollapsingItem());
        initCollapsingSizes();
        
        getCollapsingItem().setCollapseProgress(0);
    }
    
    public CollapsingItem getCollapsingItem(){
        return collapsingItem;
    }
    
    
    /**
     * True only when the toolbar and its internal view exist and both logo and subtitle pass
     * isChildVisibleUnder.
     */
    public static boolean isLayoutReady(VToolbar toolbar){
        if(toolbar == null){
            return false;
        }
        VToolbarInternal internal = toolbar.getVToolbarInternal();
        if(internal == null){
            return false;
        }
        
        View logo = toolbar.getLogoView();
        View subtitle = toolbar.getSubtitleTextView();
        
        boolean isLogoLaidOut = ToolbarStyles.isChildVisibleUnder(internal, logo);
        boolean isSubtitleLaidOut = ToolbarStyles.isChildVisibleUnder(internal, subtitle);
        
        return isLogoLaidOut && isSubtitleLaidOut;
    }
    
    /**
     * Returns true when setIcon has nothing left to do: the same drawable with the same size and
     * bounds, or a null icon that was just cleared.
     */
    private boolean updateIconBounds(Drawable icon){
        int[] iconWidthHeight = ToolbarStyles.getDrawableSize(icon);
        Rect bounds = getIconBounds(icon);
        
        int[] iconWidthHeight0 = ToolbarStyles.getDrawableSize(this.icon);
        Rect bounds0 = ToolbarStyles.getDrawableBounds(this.icon);
        
        // 完全相同的icon
        boolean identical = 
            icon == this.icon
            && iconWidthHeight[0] == iconWidthHeight0[0]
            && iconWidthHeight[1] == iconWidthHeight0[1]
            && bounds.equals(bounds0);
        
        if(identical){
            return true;
        } else {
            if(icon == null){
                clearIcon();
                requestLayout();
                invalidate();
                return true;
            }
            // Bounds start at the origin because draw translates the canvas to iconRect; the icon
            // size fields are updated before the icon is attached.
            icon.setBounds(bounds);
            this.iconWidth = bounds.width();
            this.iconHeight = bounds.height();
            return false;
        }
    }

    /**
     * Builds origin-based bounds, e.g. a 24x24 drawable gives (0, 0, 24, 24).
     */
    private Rect getIconBounds(Drawable icon){
        int[] widthHeightArray = ToolbarStyles.getDrawableSize(icon);
        Rect iconBounds = new Rect();
        iconBounds.set(0, 0, widthHeightArray[0], widthHeightArray[1]);
        return iconBounds;
    }
    
    /**
     * 清除图标
     */
    private void clearIcon(){
        if(this.icon == null){
            return;
        }
        // Dropping the callback stops the old drawable from invalidating this view.
        this.icon.setCallback(null);
        this.icon = null;
    }
    
    private void attachIcon(Drawable icon){
        clearIcon();
        this.icon = icon;
        // The callback routes the icon's invalidations into verifyDrawable and invalidateDrawable
        // above.
        this.icon.setCallback(this);
        if(Build.VERSION.SDK_INT >= 23){
            this.icon.setLayoutDirection(getLayoutDirection());
        }
        
        // The icon is only marked visible when the view is attached, its window is visible and it
        // is shown; true restarts any animation.
        boolean isVisibleForIcon = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        this.icon.setVisible(isVisibleForIcon, true);
        
        mutateIcon();
        onIconChanged();
    }
    
    private void mutateIcon(){
        if(this.icon == null){
            return;
        }
        // mutate may return a different drawable that no longer shares state with others, so the
        // field is reassigned.
        this.icon = this.icon.mutate();
        if(this.icon.isStateful()){
            this.icon.setState(getDrawableState());
        }
    }
    
    public void setIcon(Drawable icon){
        // Returns early when updateIconBounds reports no change or has already cleared a null
        // icon.
        boolean sameIcon = updateIconBounds(icon);
        if(sameIcon){
            return;
        }
        
        attachIcon(icon);
        
        requestLayout();
        invalidate();
    }
    
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        final Drawable ic = this.icon;
        if(ic != null && Build.VERSION.SDK_INT >= 23){
            // Keeps the icon's direction in step with the view so mirrored drawables flip.
            ic.setLayoutDirection(layoutDirection);
        }
    }
    
    @Override
    public void onProgressChanged(float expandedScrollOffset,  
                int collapseProgress){
        updateIconMatrix();
    }
    
    /**
     * Scales uniformly by the item's scale, pivoting on the start edge and the vertical center;
     * e.g. a 48x48 icon at 0.75 in LTR pivots at (0, 24) and spans y 6 to 42.
     */
    private void updateIconMatrix(){
        if(collapsingItem == null || collapsingItem.getTextView() == null
            || icon == null){
            return;
        }
        if(iconMatrix == null){
            iconMatrix = new Matrix();
        }
        
        float scale = collapsingItem.getScale();
        float[] scales = new float[]{1.0f, 1.0f};
        scales[0] = scale;
        scales[1] = scale;
        float[] pivots = new float[]{0f, 0f};
        
        // 设置图标缩放中心
        if(getLayoutDirection() == LAYOUT_DIRECTION_RTL){
            // RTL布局，中心点设置在右侧
            pivots[0] = iconWidth;
        } else {
            // LTR布局，中心点设置在左侧
            pivots[0] = 0f;
        }
        
        // 计算垂直方向中心点
        float iconScaleHeight = 1.0f * iconHeight;
        // 垂直方向从中心开始缩放
        pivots[1] = (1.0f * iconScaleHeight) / 2.0f;
        
        iconMatrix.setScale(scales[0],scales[1],pivots[0],pivots[1]);
        
        invalidate();
    }
    
    @Override
    public CollapsingLayout createCollapsingLayout(Layout currentLayout, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring){
        CollapsingItem collapsingItem = getCollapsingItem();
        return new CollapsingLayout(currentLayout, this, collapsingItem, boring, hintBoring);
    }
    
    @Override
    public void onLayoutChanged(View view){
        // Only a CollapsingLayout is flagged; any other layout is left alone.
        if(view instanceof TextView){
            TextView textView = (TextView) view;
            Layout layout = textView.getLayout();
            if(layout instanceof CollapsingLayout){
                ((CollapsingLayout) layout).setLayoutChanged(true);
            }
        }
    }
    
    @Override
    public CollapsingItem prepareCollapsingItem(float expandedScrollOffset, int collapseProgress){
        // Enables collapsing, sets the title line limit and stores the progress as the item's
        // state, then returns the same shared item.
        getCollapsingItem().setCollapsingEnabled(true);
        toolbar.setTitleMaxLines(ToolbarStyles.getTitleLines(toolbar));
        getCollapsingItem().setState(collapseProgress);
        return getCollapsingItem();
    }
    
    @Override
    public int getMaxLines() {
        return maxLines;
    }
    
    @Override
    public void setMaxLines(int maxLines) {
        // An unchanged value returns early, so super is not called again.
        if (this.maxLines == maxLines) {
            return;
        }
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }
    
    @Override
    public int getMaxHeight() {
        return maxHeight;
    }
    
    @Override
    public void setMaxHeight(int maxHeight) {
        // Stored only; TextView's own height limit is not changed, and the debug log prints the
        // calling stack frame.
        this.maxHeight = maxHeight;
        if(DebugFlags.DEBUG)VLogUtils.d("VToolbarTitleView", "setMaxHeight:  maxPixels = " + maxHeight + " ; " + new Exception().getStackTrace()[1]);
    }
    
    @Override
    public int getMaxWidth() {
        return maxWidth;
    }
    
    @Override
    public void setMaxWidth(int maxWidth){
        // Stored only, like the height limit, so TextView's width limit stays as before.
        this.maxWidth = maxWidth;
        if(DebugFlags.DEBUG)VLogUtils.d("VToolbarTitleView", "setMaxWidth:  maxPixels = " + maxWidth + " ; " + new Exception().getStackTrace()[1]);
    }
    
    
    public Drawable getIcon(){
        return icon;
    }
    
    
    public boolean getIsCollapsingEnable(){
        return getCollapsingItem().isCollapsingEnabled();
    }
    
    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }
    
    @Override
    public void setTextAppearance(Context context, int resid) {
        // A resource id of 0 is ignored instead of being passed to TextView.
        if(resid == 0){
            return;
        }
        super.setTextAppearance(context, resid);
    }
    
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        
        // Picks the end-side drawable: left in RTL, right otherwise.
        Drawable drawable = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ?
            left : right;
        if(drawable != null){
            int color = ToolbarColorResIds.torviria_vtoolbar_text_icon_color_vos6_0;
            // Resolves a theme-specific color resource id from the default icon color, then builds
            // a state list from it.
            int dynamicColorResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, 
                color, toolbar.H(), "window_Title_Color_light", "color", "vivo");
            ColorStateList colors = VViewUtils.generateStateListColorsByColorResId(mContext, dynamicColorResId);
            // Symbol icons go through FontSymbolManager and are redrawn. Other drawables get a
            // SRC_IN tint with the same state list.
            if(SymbolIconCache.isFontSymbolDrawable(drawable)){
                FontSymbolManager.getInstance().applySymbolIconColor(drawable, 0, colors);
                drawable.invalidateSelf();
            } else {
                VViewUtils.tintDrawableColor(drawable, colors, PorterDuff.Mode.SRC_IN);
            }
        }
    }
    
}
