/*
 * A single-line, end-ellipsized subtitle text view that follows the toolbar's collapse scroll. It
 * registers a CollapsingItem whose text sizes come from the toolbar style, and builds its text
 * layout as a CollapsingLayout bound to that item. When its own item is not collapsing, scroll
 * offsets become a vertical translation tied to the title's progress. Otherwise they drive the
 * subtitle's visibility and collapse percent.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.toolbar.util.ToolbarLayoutIds;
import app.toolbar.util.ToolbarStyles;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.toolbar.VToolbar;

import collapsing.CollapsingCallback;
import collapsing.CollapsingItem;
import collapsing.CollapsingLayout;
import debug.DebugFlags;

public class VToolbarSubTitleView extends VFontLimitedTextView implements CollapsingCallback {

    public CollapsingItem collapsingItem = new CollapsingItem();
    public VToolbar toolbar;
    /**
     * In landscape style, the subtitle stays visible at any offset and its collapse percent is
     * never updated.
     */
    public boolean useLandStyle;

    public VToolbarSubTitleView(Context context, VToolbar toolbar) {
        super(context);
        setId(ToolbarLayoutIds.torviria_vtoolbar_normal_sub_title_rom14_0);
        this.toolbar = toolbar;
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);
        setupCollapsing();
        setVerticalScrollBarEnabled(false);
    }

    private void setupCollapsing() {
        collapsingItem.attachView(this);
        ToolbarStyles.applySubtitleTextSizes(toolbar, collapsingItem);
        // The item collapses but does not scale, and it has priority 0.
        collapsingItem.setCollapsible(true);
        collapsingItem.setScaleEnabled(false);
        collapsingItem.setPriority(0);
    }

    @Override
    public void setLayoutFlag(View view) {
        if (view instanceof TextView) {
            Layout layout = ((TextView) view).getLayout();
            if (layout instanceof CollapsingLayout) {
                ((CollapsingLayout) layout).setLayoutChanged(true);
            }
        }
    }

    @Override
    public void onScrollOffset(float offsetV, int scrollY) {
        // With no active collapse, only a negative offset other than -1, and only while the
        // title's progress is below 1, moves the subtitle. Every other case resets the translation
        // to 0.
        if (!collapsingItem.isCollapsing()) {
            VToolbarTitleView titleView = (VToolbarTitleView) toolbar.getTitleTextView();
            if (titleView == null) {
                setTranslationY(0);
                return;
            }
            CollapsingItem titleCollapsingItem = titleView.getCollapsingItem();
            if (offsetV == -1f) {
                setTranslationY(0);
            } else if (offsetV == 0) {
                setTranslationY(0);
            } else if (titleCollapsingItem.getProgress() >= 1) {
                setTranslationY(0);
            } else if (offsetV > 0) {
                setTranslationY(0);
            } else if (offsetV < 0) {
                // For example, an offset of -0.5 with a text offset of 20 gives a translation of
                // -10.
                float translationY = offsetV * collapsingItem.getTextOffsetY();
                setTranslationY(translationY);
                if (DebugFlags.enabled) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("percentF  = " + offsetV + ";");
                    sb.append("getSubTitleTextOffsetY  = " + collapsingItem.getTextOffsetY() + ";");
                    sb.append("translationY  = " + translationY + ";");
                    sb.append("getTranslationY  = " + getTranslationY() + ";");
                    VLogUtils.e("VToolbarSubTitleView", "collapsingOthers: sb = " + sb);
                }
            }
            return;
        }

        // At the fully collapsed offset of -1, the subtitle is hidden unless landscape style is
        // on.
        if (offsetV > -1f || useLandStyle) {
            setVisibility(VISIBLE);
            setAlpha(1f);
        } else {
            setVisibility(GONE);
        }

        if (!useLandStyle) {
            // For example, an offset of -0.25 sets the percent to 0.75.
            collapsingItem.setPercent((1f + offsetV));
        }
    }

    @Override
    public CollapsingItem updateCollapsingItem(float offSet, int offsetY) {
        collapsingItem.setOffsetIndex(offsetY);
        return collapsingItem;
    }

    @Override
    public CollapsingLayout createFontLayout(Layout srcLayout, BoringLayout.Metrics metrics, BoringLayout.Metrics shortMetrics) {
        return new CollapsingLayout(srcLayout, this, collapsingItem, metrics, shortMetrics);
    }

    public CollapsingItem getCollapsingItem() {
        return collapsingItem;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // The height is forced to the font's full extent plus padding. For example, a top of -28.3
        // and a bottom of 7.4 give 35.7, which rounds to 36; with 2 px of padding top and bottom
        // the height becomes 40.
        int textHeight = Math.round(fontMetrics.bottom - fontMetrics.top);
        int height = textHeight + getPaddingTop() + getPaddingBottom();
        if (getMeasuredHeight() != height) {
            setMeasuredDimension(getMeasuredWidth(), height);
        }
        setLayoutFlag(this);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // A resource id of 0 is ignored, so the current appearance is kept.
        if (resId == 0) {
            return;
        }
        super.setTextAppearance(context, resId);
    }

    public void setUseLandStyle(boolean useLandStyle) {
        this.useLandStyle = useLandStyle;
    }
}
