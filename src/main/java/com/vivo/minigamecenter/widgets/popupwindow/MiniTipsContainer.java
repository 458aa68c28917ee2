/*
 * Hosts a tip bubble inflated from a layout resource and keeps references to its MiniTipsLayout
 * root and inner content container. updateOutline picks the corner radius: a fixed 12dp, or a size
 * from the system fillet level when followSystemRadius is set on ROM 14 and above. It passes that
 * radius to the MiniTipsLayout background. When the feature check passes on API 30 and above, it
 * also gives the parent view an outline provider that joins the rounded body and the arrow
 * triangle read from MiniTipsLayout, and clips the parent to it. setFollowSystemRadius and
 * configuration changes both lead into updateOutline, which can reach the parent only once this
 * view is attached.
 */
package com.vivo.minigamecenter.widgets.popupwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;

import app.resources.R;

import app.tips.TipsTextHolder;

public class MiniTipsContainer extends RelativeLayout {

    /**
     * Only stored here; nothing in this class reads it.
     */
    public TipsTextHolder viewWrap;
    public MiniTipsLayout tipsLayout;
    public RelativeLayout tipsContent;
    /**
     * Kept so onConfigurationChanged can reapply the same mode; updateOutline reads it to choose
     * between the fixed radius and the system-derived one.
     */
    public boolean followSystemRadius = false;
    /**
     * Cached after the first successful lookup so later checks skip Class.forName; if the class or
     * method lookup throws, it stays null and the next call tries again.
     */
    public Method featureMethod;

    public MiniTipsContainer(Context context) {
        this(context, null);
    }

    public MiniTipsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniTipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public static MiniTipsLayout getTipsLayout(MiniTipsContainer container) {
        return container.tipsLayout;
    }

    /**
     * All three constructors reach this through the chained calls, so tipsLayout is set before
     * updateOutline can dereference it.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.mini_torviria_tipspopupwindow_layout_rom13_5, this);
        tipsLayout = findViewById(R.id.tips_root);
        tipsContent = findViewById(R.id.tips_content);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Running the setter again recomputes the radius and the parent outline from the current
        // fillet level and ROM version.
        setFollowSystemRadius(followSystemRadius);
    }

    public MiniTipsLayout getVTips() {
        return tipsLayout;
    }

    public RelativeLayout getVTipsContent() {
        return tipsContent;
    }

    public void setViewWrap(TipsTextHolder tipsTextHolder) {
        viewWrap = tipsTextHolder;
    }

    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
        updateOutline();
    }

    // Looks up the system feature flag through the hidden FtFeature API via reflection.
    public final boolean isSpaceSystemSupported() {
        // Any failure, including a missing class or method, returns false, and that turns off
        // outline clipping in canClipToOutline.
        try {
            if (featureMethod == null) {
                Class<?> cls = Class.forName("android.util.FtFeature");
                Method declaredMethod = cls.getDeclaredMethod("isFeatureSupport", new Class[]{String.class});
                featureMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // The method is invoked with a null receiver, so it must be static; the boxed result
            // is unboxed to boolean.
            return (boolean) featureMethod.invoke(null, new Object[]{"vivo.software.spacesystem"});
        } catch (Exception e) {
            VLogUtils.e("VTipsContainer", "isFeatureSupport failed: " + e.toString());
            return false;
        }
    }

    public final boolean canClipToOutline() {
        // Outline.setPath accepts arbitrary paths only from API 30, the same bound checked again
        // inside getOutline.
        return isSpaceSystemSupported() && Build.VERSION.SDK_INT >= 30;
    }

    public final void updateOutline() {
        int radius;
        // With following turned off, or on a ROM version below 14, the radius is always the 12dp
        // default.
        if (!followSystemRadius || VRomVersionUtils.getMergedRomVersion(getContext()) < 14.0f) {
            radius = VResUtils.dp2Px(12);
        } else {
            // Levels 0 to 3 map to 4, 12, 17 and 24 dp; any other value, such as -1, falls back to
            // 12dp.
            switch (VThemeIconUtils.getSystemFilletLevel()) {
                case 0:
                    radius = VResUtils.dp2Px(4);
                    break;
                case 1:
                    radius = VResUtils.dp2Px(12);
                    break;
                case 2:
                    radius = VResUtils.dp2Px(17);
                    break;
                case 3:
                    radius = VResUtils.dp2Px(24);
                    break;
                default:
                    radius = VResUtils.dp2Px(12);
                    break;
            }
        }
        // The bubble background gets the radius whether or not outline clipping is available.
        this.tipsLayout.setRadius(radius);
        if (canClipToOutline()) {
            // The outline is installed on the parent, not on this view; while getParent() is null
            // nothing is installed until a later updateOutline call.
            View parentView = (View) getParent();
            if (parentView != null) {
                // Copied into an effectively final local so the anonymous provider can capture it;
                // a later radius change takes effect only through a new provider from another
                // updateOutline call.
                int outlineRadius = radius;
                parentView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The tip is read each time the outline is requested, so it reflects the
                        // gravity and arrowOffset current at that moment.
                        PointF arrowTopPoint = MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowTopPoint();
                        Path path = new Path();
                        Path arrowPath = new Path();
                        switch (MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowGravity()) {
                            case Gravity.TOP:
                            case Gravity.LEFT | Gravity.TOP:
                            case Gravity.RIGHT | Gravity.TOP:
                                // Example for a top arrow: a 200x100 view, arrowHeight 10,
                                // arrowWidth 20 and tip (100,0) give body rect (0,10,200,100) and
                                // triangle (90,10), (100,0), (110,10).
                                RectF rectF = new RectF(0.0f, (float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight(), (float) view.getWidth(), (float) view.getHeight());
                                path.addRoundRect(rectF, (float) outlineRadius, (float) outlineRadius, Path.Direction.CW);
                                arrowPath.moveTo(arrowTopPoint.x - (((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowWidth()) / 2.0f), (float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight());
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo(arrowTopPoint.x + (((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowWidth()) / 2.0f), (float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight());
                                break;
                            case Gravity.RIGHT:
                                // The body loses arrowHeight on the right, and the triangle base
                                // lies on the vertical line x = width - arrowHeight, centred on
                                // the tip's y.
                                RectF rectF2 = new RectF(0.0f, 0.0f, (float) (view.getWidth() - MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight()), (float) view.getHeight());
                                path.addRoundRect(rectF2, (float) outlineRadius, (float) outlineRadius, Path.Direction.CW);
                                arrowPath.moveTo((float) (view.getWidth() - MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight()), arrowTopPoint.y - (((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowWidth()) / 2.0f));
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo((float) (view.getWidth() - MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight()), arrowTopPoint.y + (((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowWidth()) / 2.0f));
                                break;
                            case Gravity.LEFT:
                                // The body starts at x = arrowHeight, and the triangle base sits
                                // on that same vertical line.
                                RectF rectF3 = new RectF((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight(), 0.0f, (float) view.getWidth(), (float) view.getHeight());
                                path.addRoundRect(rectF3, (float) outlineRadius, (float) outlineRadius, Path.Direction.CW);
                                arrowPath.moveTo((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight(), arrowTopPoint.y - (((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowWidth()) / 2.0f));
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight(), arrowTopPoint.y + (((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowWidth()) / 2.0f));
                                break;
                            case Gravity.BOTTOM:
                            case Gravity.LEFT | Gravity.BOTTOM:
                            case Gravity.RIGHT | Gravity.BOTTOM:
                                // The body is shortened by arrowHeight at the bottom, and the base
                                // runs arrowHeight above the tip's y.
                                RectF rectF4 = new RectF(0.0f, 0.0f, (float) view.getWidth(), (float) (view.getHeight() - MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight()));
                                path.addRoundRect(rectF4, (float) outlineRadius, (float) outlineRadius, Path.Direction.CW);
                                arrowPath.moveTo(arrowTopPoint.x - (((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowWidth()) / 2.0f), arrowTopPoint.y - ((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight()));
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo(arrowTopPoint.x + (((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowWidth()) / 2.0f), arrowTopPoint.y - ((float) MiniTipsContainer.this.getTipsLayout(MiniTipsContainer.this).getArrowHeight()));
                                break;
                        }
                        // Closing the triangle and joining it to the rounded rect gives one shape;
                        // for a gravity not listed above, both paths stay empty and the outline
                        // gets an empty path.
                        arrowPath.close();
                        path.op(arrowPath, Path.Op.UNION);
                        // Checked here too because Outline.setPath does not exist below API 30.
                        if (Build.VERSION.SDK_INT >= 30) {
                            outline.setPath(path);
                        }
                    }
                });
                // The parent's drawing is clipped to the combined body-and-arrow shape.
                parentView.setClipToOutline(true);
            }
        }
    }
}
