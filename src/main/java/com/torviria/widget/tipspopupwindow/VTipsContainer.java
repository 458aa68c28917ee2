/*
 * Hosts an inflated tip-popup layout and styles its bubble view (VTipsLayout) and the views that a
 * GameCardAdapter supplies: corner radius, clipping outline, background, stroke, text and button
 * colors, and the close image. The color, drawable, tip-type, custom-radius and adapter setters
 * only store values. They take effect when setFollowSystemRadius or setFollowSystemColor runs, so
 * a caller should set them first. setFollowSystemRadius runs updateRadius, which picks a radius,
 * passes it to the bubble and, on API 34+, clips the parent to a rounded body joined with an arrow
 * triangle. setFollowSystemColor registers a callback whose methods branch on tipType, and
 * onConfigurationChanged repeats both steps.
 */
package com.torviria.widget.tipspopupwindow;

import tips.AccountEventDispatcher;
import tips.DownloadConfig;
import tips.DownloadRequest;
import tips.GameCardAdapter;
import tips.GameCenterStrings;
import tips.PkgDownloadState;
import tips.ViewColorHelper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torviria.core.utils.ColorCallbackUtils;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VTipsContainer extends RelativeLayout {
    /**
     * Constructor context, kept so that inflation, dp conversion, resource lookups and theme
     * queries all use the same host context through getHostContext.
     */
    public Context context;
    /**
     * Last radius in pixels picked by updateRadius; it stays 0 until that runs. The outline
     * provider reads this field each time an outline is requested, not a copy taken when the
     * provider was made.
     */
    public int radius;
    /**
     * Bubble view found by id in inflateLayout during construction; it receives the radius,
     * background color and stroke color.
     */
    public VTipsLayout vTips = null;//弹框视图
    /**
     * Content container found by id in inflateLayout; this class only returns it and never styles
     * it.
     */
    public RelativeLayout vTipsContent = null;//弹框对应的内容容器
    /**
     * Kept so that onConfigurationChanged can pass the same choice to setFollowSystemColor again.
     */
    public boolean followSystemColor = true;//是否跟随系统色
    /**
     * Kept for onConfigurationChanged; updateRadius reads it only in the style-15 and final
     * branches.
     */
    public boolean followSystemRadius = true;//是否跟随系统圆角
    /**
     * Selects the styling branch: each color callback treats 0 and 1 separately and everything
     * else as a fallback, and updateRadius uses -1 to choose a fixed 5dp radius.
     */
    public int tipType = -1;//帮助：tipType==0 或者 工具tipType==1
    /**
     * 0 means unset, so a fully transparent black value cannot be given as an override; any
     * non-zero value replaces the theme or resource button color in the branches that check it.
     */
    public int textBtnColor = 0;//设置按钮文字颜色（注意：如果未设置此颜色，会跟随系统色）
    /**
     * Same 0-means-unset rule; when non-zero, the help-type branches use it for both bubble
     * background and stroke.
     */
    public int backgroundColor = 0;//设置tips的背景色
    /**
     * Same 0-means-unset rule; most branches that color the tip text use it first, but the ROM14
     * day and night callbacks ignore it.
     */
    public int tipTextColor = 0;//设置弹框文字颜色
    /**
     * Null keeps whatever image the adapter's close view already has, except in the tool-type
     * default branch, which then tints the close image through ViewColorHelper.
     */
    public Drawable closeImageDrawable = null;//设置关闭按钮图片
    /**
     * Upper bound for the system fillet level in getSystemRadius, also passed to getFilletByStyle;
     * change it before updateRadius runs.
     */
    public int maxFilletLevel = 2; //最大圆角等级
    /**
     * -1 means not set; any other value, including 0, wins over every other branch in
     * updateRadius.
     */
    public int customRadius = -1;//自定义圆角大小（-1 表示未设置）
    /**
     * Source of the primary and secondary buttons, tip text and close image; every use checks it
     * and each child for null, so a missing adapter silently skips text and image styling.
     */
    public GameCardAdapter viewWrap;

    public VTipsContainer(Context context) {
        this(context, null);
    }

    public VTipsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTipsContainer(Context context, AttributeSet attrs, int defStyleattr) {
        super(context, attrs, defStyleattr);
        // Stored before inflateLayout because that method inflates with this field, not with the
        // constructor argument.
        this.context = context;
        inflateLayout();
    }

    /**
     * Returns the cached value from the last updateRadius call, or 0 if it has not run.
     */
    public int getRadius() {
        return radius;
    }

    public VTipsLayout getVTips() {
        return vTips;
    }

    public RelativeLayout getVTipsContent() {
        return vTipsContent;
    }

    public final void inflateLayout() {
        // Inflates with this view as the root, so the layout's views become children of this
        // container before the two lookups below.
        LayoutInflater.from(context).inflate(DownloadConfig.torviria_tipspopupwindow_layout_rom13_5, this);
        vTips = findViewById(DownloadRequest.tips_root);
        vTipsContent = findViewById(DownloadRequest.tips_content);
    }

    /**
     * Only stores the adapter; colors reach its views the next time setFollowSystemColor runs.
     */
    public void setViewWrap(GameCardAdapter viewWrap) {
        this.viewWrap = viewWrap;
    }

    //配置变化时重新应用圆角与颜色
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Radius is applied before colors, and both reuse the stored flags so that theme or
        // density changes pick up fresh resources without the caller repeating its settings.
        setFollowSystemRadius(followSystemRadius);
        setFollowSystemColor(followSystemColor);
    }

    /**
     * 设置弹框类型
     */
    public void setTipType(int tipType) {
        // Store only; radius and colors still reflect the old type until setFollowSystemRadius or
        // setFollowSystemColor is called again.
        this.tipType = tipType;
    }

    private int getTipType() {
        return tipType;
    }

    /**
     * 设置按钮文字颜色
     */
    public void setTextBtnColor(int textBtnColor) {
        // Store only; read through getTextBtnColor in the help-type branches of the color
        // callbacks.
        this.textBtnColor = textBtnColor;
    }

    /**
     * 设置弹框背景色
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Overrides View.setBackgroundColor without calling super, so this container's own
        // background never changes; the value is used only as the bubble's color in the help-type
        // callbacks.
        this.backgroundColor = backgroundColor;
    }

    /**
     * 设置弹框文字颜色
     */
    public void setTipTextColor(int tipTextColor) {
        // Store only; read through getTipTextColor by the callbacks that color the tip text.
        this.tipTextColor = tipTextColor;
    }

    /**
     * 设置关闭按钮图片
     */
    public void setCloseImageDrawable(Drawable closeImageDrawable) {
        // Store only; applied to the adapter's close image by the callbacks that check it.
        this.closeImageDrawable = closeImageDrawable;
    }

    /**
     * 设置是否跟随系统圆角(默认true)
     */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        // The flag is stored before updateRadius because updateRadius reads the field, not this
        // parameter.
        this.followSystemRadius = followSystemRadius;
        // Recomputes the radius right away, so this call is also the way to apply changed
        // customRadius, tipType or maxFilletLevel values.
        updateRadius();
    }

    /**
     * 设置自定义圆角大小
     */
    public void setCustomRadius(int radius) {
        // Takes effect only on the next updateRadius, for example through setFollowSystemRadius.
        customRadius = radius;
    }

    /**
     * Picks the radius from the first matching rule: a custom radius, then 5dp when tipType is -1,
     * then 12dp on older ROMs, then the style-15 fillet helper, then the system level or 12dp.
     * Afterwards it pushes the value to the bubble and, on API 34+, installs a clipping outline on
     * the parent.
     */
    public final void updateRadius() {
        if (customRadius != -1) {
            radius = customRadius;
        } else if (tipType == -1) {
            radius = GameCenterStrings.dp2px(this.context, 5);
        } else if (!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(this.context) < 14.0f || VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(this.context) < 7.0f) {
            radius = GameCenterStrings.dp2px(this.context, 12);
        } else if (VRomVersionUtils.isDomesticStyle15(this.context)) {
            // Style-15 devices delegate to the theme utility with the follow flag and the current
            // cap, so maxFilletLevel affects this branch as well.
            radius = VThemeIconUtils.getFilletByStyle(this.context, 100, this.followSystemRadius, maxFilletLevel);
        } else {
            // When not following the system, the fallback is the same 12dp used for older ROMs.
            radius = this.followSystemRadius ? getSystemRadius() : GameCenterStrings.dp2px(this.context, 12);
        }
        // The bubble gets the new radius before the outline is set up, so the bubble and the
        // parent clip use the same value.
        vTips.setRadius(radius);

        if (isSdkAtLeast34()) {
            // With no parent yet (not attached), the outline step is skipped; a later updateRadius
            // call, for example from onConfigurationChanged, installs it.
            View child2 = (View) getParent();
            if (child2 != null) {
                // A new provider replaces any earlier one on every call; the arrow position,
                // gravity and sizes are read again whenever the outline is requested.
                child2.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Arrow tip in the parent view's coordinates, used as the apex by
                        // drawArrow.
                        PointF point = vTips.getArrowTopPoint();//箭头的位置
                        Path contentPath = new Path();
                        Path trianglePath = new Path();
                        // The body rectangle is shrunk by the arrow height on the side where the
                        // arrow sits, and the triangle fills that strip. With TOP and arrow height
                        // 10, the body runs from y=10 to the full height.
                        int gravity = getVTips().getArrowGravity();
                        switch (gravity) {
                            case Gravity.LEFT: {
                                // A left arrow moves the body's left edge right by the arrow
                                // height.
                                contentPath.set(G2CornerUtil.getG2RoundConerPath(getVTips().getArrowHeight(), 0, view.getWidth(), view.getHeight(), radius));
                                drawArrow(trianglePath, point, view);
                            }
                            break;

                            case Gravity.RIGHT: {
                                // A right arrow pulls the body's right edge in by the arrow
                                // height.
                                contentPath.set(G2CornerUtil.getG2RoundConerPath(0, 0, view.getWidth() - getVTips().getArrowHeight(), view.getHeight(), radius));
                                drawArrow(trianglePath, point, view);
                            }
                            break;

                            case Gravity.TOP:
                            case Gravity.LEFT | Gravity.TOP:
                            case Gravity.RIGHT | Gravity.TOP: {
                                // All top-anchored gravities, including combined left/right
                                // corners, share this branch; drawArrow also tests the TOP bit
                                // first, so the two stay consistent.
                                contentPath.set(G2CornerUtil.getG2RoundConerPath(0, getVTips().getArrowHeight(), view.getWidth(), view.getHeight(), radius));
                                drawArrow(trianglePath, point, view);
                            }
                            break;

                            case Gravity.BOTTOM:
                            case Gravity.LEFT | Gravity.BOTTOM:
                            case Gravity.RIGHT | Gravity.BOTTOM: {
                                // Bottom-anchored gravities shorten the body from below by the
                                // arrow height.
                                contentPath.set(G2CornerUtil.getG2RoundConerPath(0, 0, view.getWidth(), view.getHeight() - getVTips().getArrowHeight(), radius));
                                drawArrow(trianglePath, point, view);
                            }
                            break;

                            // Any other gravity leaves both paths empty, so the outline gets no
                            // shape from this provider.
                            default:
                                break;

                        }
                        // Closes the triangle from its last base corner back to its first, because
                        // drawArrow leaves it open.
                        trianglePath.close();
                        // Merges body and arrow into one shape so the clip covers both without a
                        // seam.
                        contentPath.op(trianglePath, Path.Op.UNION);
                        // Always true here, since the enclosing branch already requires API 34;
                        // Outline.setPath itself needs API 30.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            outline.setPath(contentPath);
                        }
                    }
                });
                // Clipping turns the outline into the visible shape of the parent, cutting its
                // contents to the rounded body plus arrow.
                child2.setClipToOutline(true);
            }
        }
    }

    /**
     * Adds a triangle with a rounded tip to the given path. The half angle at the apex is
     * atan((width/2)/height). The tip is cut back by 3 units and replaced by an arc whose oval
     * half-size y_arc = 3/sin(angle). Example: width 20, height 10 gives 45°, y_arc ≈ 4.243 and
     * x_arc = 3 - (4.243 - 3.0) ≈ 1.757, with a 90° sweep.
     */
    public final void drawArrow(Path mTrianglePath, PointF point, View view) {
        // 将一个三角形填充
        double atandegress = Math.toDegrees(Math.atan(vTips.getArrowWidth() / 2f / vTips.getArrowHeight()));
        // Added directly to pixel coordinates with no dp conversion, so the tip rounding keeps the
        // same pixel size on every density.
        float DEFAULT_ARC_R = 3.0f;
        // Converts the angle back to radians for sin and cos; atandegress stays in degrees for the
        // arc start and sweep.
        double arcR = Math.toRadians(atandegress);
        double y_arc = DEFAULT_ARC_R / Math.sin(arcR);
        double x_arc = DEFAULT_ARC_R - (y_arc - y_arc * Math.cos(arcR));
        // Checks are bit tests in the order TOP, BOTTOM, LEFT, RIGHT, so LEFT|TOP draws a top
        // arrow. Gravity.LEFT (3) and RIGHT (5) share bit 1, but neither full mask matches the
        // other.
        if ((vTips.getArrowGravity() & Gravity.TOP) == Gravity.TOP) {
            // The base starts on the body's top edge, at the absolute y equal to the arrow height,
            // half a width left of the tip.
            mTrianglePath
                .moveTo(point.x - vTips.getArrowWidth() / 2f, vTips.getArrowHeight());
            mTrianglePath.lineTo(point.x - DEFAULT_ARC_R, point.y + DEFAULT_ARC_R);
            // The oval is centred on the tip's x, and its top is x_arc below y=0. The arc starts
            // at 270 minus the half angle, 270 being straight up in Android's clockwise angles, so
            // it sweeps evenly across the top, for example 225° to 315° at 45°.
            mTrianglePath
                .arcTo((float) (point.x - y_arc), (float) (x_arc),
                       (float) (point.x + y_arc),
                       (float) (x_arc + y_arc * 2),
                       (float) (270 - atandegress), (float) (atandegress * 2), false);
            mTrianglePath.lineTo(point.x + DEFAULT_ARC_R, point.y + DEFAULT_ARC_R);
            // Ends at the right base corner; the caller closes the path.
            mTrianglePath
                .lineTo(point.x + vTips.getArrowWidth() / 2f, vTips.getArrowHeight());
        } else if ((vTips.getArrowGravity() & Gravity.BOTTOM) == Gravity.BOTTOM) {
            // Mirror of the top case: the base lies one arrow height above the tip, so point.y is
            // taken as the bottom-most coordinate.
            mTrianglePath
                .moveTo(point.x - vTips.getArrowWidth() / 2f,
                        point.y - vTips.getArrowHeight());
            mTrianglePath.lineTo(point.x - DEFAULT_ARC_R, point.y - DEFAULT_ARC_R);
            // The oval sits above the tip, and the sweep is centred on 90°, straight down,
            // spanning twice the half angle.
            mTrianglePath
                .arcTo((float) (point.x - y_arc),
                       (float) (point.y - x_arc - y_arc * 2),
                       (float) (point.x + y_arc),
                       (float) (point.y - x_arc),
                       (float) (90 - atandegress), (float) (atandegress * 2), false);
            mTrianglePath.lineTo(point.x + DEFAULT_ARC_R, point.y - DEFAULT_ARC_R);
            mTrianglePath
                .lineTo(point.x + vTips.getArrowWidth() / 2f,
                        point.y - vTips.getArrowHeight());
        } else if ((vTips.getArrowGravity() & Gravity.LEFT) == Gravity.LEFT) {
            // The base is the vertical line at x = arrow height, the body's left edge for a left
            // arrow, and the tip points left.
            mTrianglePath.moveTo(vTips.getArrowHeight(),
                                 point.y - vTips.getArrowWidth() / 2f);
            mTrianglePath.lineTo(point.x + DEFAULT_ARC_R, point.y - DEFAULT_ARC_R);
            // The oval lies right of the tip, and the sweep is centred on 180°, pointing left.
            mTrianglePath
                .arcTo((float) (point.x + x_arc), (float) (point.y - y_arc),
                       (float) (point.x + x_arc + y_arc * 2),
                       (float) (point.y + y_arc),
                       (float) (180 - atandegress), (float) (atandegress * 2), false);
            mTrianglePath.lineTo(point.x + DEFAULT_ARC_R, point.y + DEFAULT_ARC_R);
            mTrianglePath
                .lineTo(vTips.getArrowHeight(),
                        point.y + vTips.getArrowWidth() / 2f);
        } else if ((vTips.getArrowGravity() & Gravity.RIGHT) == Gravity.RIGHT) {
            // The base is the body's right edge at width minus arrow height, so the view width
            // must be the parent's current width.
            mTrianglePath
                .moveTo(view.getWidth() - vTips.getArrowHeight(),
                        point.y - vTips.getArrowWidth() / 2f);
            mTrianglePath.lineTo(point.x - DEFAULT_ARC_R, point.y - DEFAULT_ARC_R);
            // The oval lies left of the tip; starting at minus the half angle centres the sweep on
            // 0°, pointing right.
            mTrianglePath
                .arcTo((float) (point.x - x_arc - y_arc * 2),
                       (float) (point.y - y_arc),
                       (float) (point.x - x_arc),
                       (float) (point.y + y_arc),
                       (float) (-(atandegress)), (float) (atandegress * 2), false);
            mTrianglePath.lineTo(point.x - DEFAULT_ARC_R, point.y + DEFAULT_ARC_R);
            mTrianglePath
                .lineTo(view.getWidth() - vTips.getArrowHeight(),
                        point.y + vTips.getArrowWidth() / 2f);
        }
    }

    /**
     * Picks one of two scrollbar-thumb drawables by whether the domestic style is active; the API
     * Q check is needed because setVerticalScrollbarThumbDrawable appeared in that release.
     */
    private void setVerticalScrollBarThumbDrawable(View scrollView) {
        if (null != scrollView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int rom13_0 = PkgDownloadState.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0;
            int vos6_0 = PkgDownloadState.torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0;
            int id = !VRomVersionUtils.isDomesticStyle(context) ? vos6_0 : rom13_0;
            scrollView.setVerticalScrollbarThumbDrawable(context.getDrawable(id));
        }
    }

    public final boolean isSdkAtLeast34() {
        // Gates both the parent outline in updateRadius and the parent background and stroke
        // changes in the tool-type color branches.
        return Build.VERSION.SDK_INT >= 34;
    }

    /**
     * 设置是否跟随系统色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // The flag is stored first so onConfigurationChanged can repeat it. VThemeIconUtils
        // receives the flag and this callback and decides which of the six callback methods below
        // to invoke; each one reads the stored fields at call time.
        this.followSystemColor = followSystemColor;
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                VLogUtils.d("VTipsContainer", "setMyDynamicColor");
                // Help type takes three dynamic palette colors: neutral index 10 for the
                // background, neutral 90 for text and primary 80 for buttons. Each is used only
                // when no explicit override is set.
                if (getTipType() == 0) {
                    int tips_bg_color = VThemeIconUtils.getMyDynamicColorByType(getHostContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                    int tips_text_color = VThemeIconUtils.getMyDynamicColorByType(getHostContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                    int tips_btn_color = VThemeIconUtils.getMyDynamicColorByType(getHostContext(), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                    // An explicit background also becomes the stroke, so the border blends into
                    // the fill.
                    if (getBackgroundColor() != 0) {
                        getVTips().setBackgroundColor(getBackgroundColor());
                        getVTips().setStrokeColor(getBackgroundColor());
                    } else {
                        getVTips().setBackgroundColor(tips_bg_color);
                        // Without an override, the dynamic color is the fill and the stroke comes
                        // from the help stroke resource.
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }

                    //设置按钮文字颜色（注意：如果未设置此颜色，会跟随系统色）
                    if (getTextBtnColor() != 0) {
                        // Both buttons get the same color; each is checked on its own, so a layout
                        // with only one button still works.
                        if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                            viewWrap.getPrimaryButton().setTextColor(getTextBtnColor());
                        }
                        if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                            viewWrap.getSecondaryButton().setTextColor(getTextBtnColor());
                        }
                    } else {
                        if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                            viewWrap.getPrimaryButton().setTextColor(tips_btn_color);
                        }
                        if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                            viewWrap.getSecondaryButton().setTextColor(tips_btn_color);
                        }
                    }

                    //设置文字颜色（注意：如果未设置此颜色，会跟随系统色）
                    if (getTipTextColor() != 0) {
                        if (viewWrap != null && viewWrap.getTipText() != null) {
                            viewWrap.getTipText().setTextColor(getTipTextColor());
                        }
                    } else {
                        if (viewWrap != null && viewWrap.getTipText() != null) {
                            viewWrap.getTipText().setTextColor(tips_text_color);
                        }
                    }

                    // Only replaces the close image when a drawable was supplied; otherwise the
                    // layout's image and tint stay as they are.
                    if (getCloseImageDrawable() != null) {
                        if (viewWrap != null && viewWrap.getCloseImage() != null) {
                            viewWrap.getCloseImage().setImageDrawable(getCloseImageDrawable());
                        }
                    }

                } else if (getTipType() == 1) {
                    // Tool type ignores the dynamic palette and the background override and always
                    // uses the tool background resource.
                    getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));

                    // On API 34+ the stroke and the parent, which updateRadius clips on those
                    // versions, get the same tool color, so the clipped parent and the bubble
                    // match.
                    if (isSdkAtLeast34()) {
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null) {
                            parent.setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }

                    // Tool type styles only the tip text here; buttons and the close image keep
                    // their current state.
                    if (viewWrap != null && viewWrap.getTipText() != null) {
                        //设置tips文字颜色
                        if (getTipTextColor() != 0) {
                            viewWrap.getTipText().setTextColor(getTipTextColor());
                        } else {
                            viewWrap.getTipText().setTextColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_text_color_rom14_0));

                        }
                    }

                } else {
                    //动态色的描边和底色一致
                    int color = VThemeIconUtils.getMyDynamicColorByType(getHostContext(), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                    if (getVTips() != null) {
                        getVTips().setBackgroundColor(color);
                        getVTips().setStrokeColor(color);
                    }
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                ColorCallbackUtils.onMyDynamicColorNightMode(this);
                VLogUtils.d("VTipsContainer", "setMyDynamicColor");
                // Night-mode help type keeps the dynamic text and button colors but takes the
                // background from the help background resource instead of a palette entry.
                if (getTipType() == 0) {
                    VThemeIconUtils.getMyDynamicColorByType(getHostContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_20);
                    int tips_text_color = VThemeIconUtils.getMyDynamicColorByType(getHostContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                    int tips_btn_color = VThemeIconUtils.getMyDynamicColorByType(getHostContext(), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                    if (getBackgroundColor() != 0) {
                        getVTips().setBackgroundColor(getBackgroundColor());
                        getVTips().setStrokeColor(getBackgroundColor());
                    } else {
                        // Same resource pair that setViewDefaultColor uses, so night-mode help
                        // bubbles look the same with or without dynamic color.
                        getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }

                    //设置按钮文字颜色（注意：如果未设置此颜色，会跟随系统色）
                    if (getTextBtnColor() != 0) {
                        if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                            viewWrap.getPrimaryButton().setTextColor(getTextBtnColor());
                        }
                        if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                            viewWrap.getSecondaryButton().setTextColor(getTextBtnColor());
                        }
                    } else {
                        if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                            viewWrap.getPrimaryButton().setTextColor(tips_btn_color);
                        }
                        if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                            viewWrap.getSecondaryButton().setTextColor(tips_btn_color);
                        }
                    }

                    //设置文字颜色（注意：如果未设置此颜色，会跟随系统色）
                    if (getTipTextColor() != 0) {
                        if (viewWrap != null && viewWrap.getTipText() != null) {
                            viewWrap.getTipText().setTextColor(getTipTextColor());
                        }
                    } else {
                        if (viewWrap != null && viewWrap.getTipText() != null) {
                            viewWrap.getTipText().setTextColor(tips_text_color);
                        }
                    }

                    if (getCloseImageDrawable() != null) {
                        if (viewWrap != null && viewWrap.getCloseImage() != null) {
                            viewWrap.getCloseImage().setImageDrawable(getCloseImageDrawable());
                        }
                    }

                } else if (getTipType() == 1) {
                    // Tool type matches the day dynamic branch exactly; only the resource values
                    // can differ between night and day.
                    getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));

                    if (isSdkAtLeast34()) {
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null) {
                            parent.setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }

                    if (viewWrap != null && viewWrap.getTipText() != null) {
                        //设置tips文字颜色
                        if (getTipTextColor() != 0) {
                            viewWrap.getTipText().setTextColor(getTipTextColor());
                        } else {
                            viewWrap.getTipText().setTextColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                }

                // Runs after the if/else chain as a separate check. The value in textColor
                // (primary index 80) fills the bubble and its stroke, and the value in bgColor
                // (primary index 20) colors the tip text unless an override is set.
                if (getTipType() == -1) {
                    int textColor = VThemeIconUtils.getMyDynamicColorByType(getHostContext(), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                    int bgColor = VThemeIconUtils.getMyDynamicColorByType(getHostContext(), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);
                    if (getVTips() != null) {
                        getVTips().setBackgroundColor(textColor);
                        getVTips().setStrokeColor(textColor);
                    }
                    if (viewWrap != null && viewWrap.getTipText() != null) {
                        //设置tips文字颜色
                        if (getTipTextColor() != 0) {
                            viewWrap.getTipText().setTextColor(getTipTextColor());
                        } else {
                            viewWrap.getTipText().setTextColor(bgColor);
                        }
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                // Non-dynamic fallback; help colors come from resources, and the button color
                // comes from getDefaultBtnColor, which depends on the ROM style.
                if (getTipType() == 0) {
                    //背景色
                    if (getBackgroundColor() != 0) {
                        getVTips().setBackgroundColor(getBackgroundColor());
                        getVTips().setStrokeColor(getBackgroundColor());
                    } else {
                        getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }

                    //设置按钮文字颜色
                    if (getTextBtnColor() != 0) {
                        if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                            viewWrap.getPrimaryButton().setTextColor(getTextBtnColor());
                        }
                        if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                            viewWrap.getSecondaryButton().setTextColor(getTextBtnColor());
                        }
                    } else {
                        int textColor = getDefaultBtnColor();
                        if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                            viewWrap.getPrimaryButton().setTextColor(textColor);
                        }
                        if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                            viewWrap.getSecondaryButton().setTextColor(textColor);
                        }
                    }

                    // Tip text changes only with an explicit override; otherwise it keeps the
                    // color from the inflated layout.
                    if (getTipTextColor() != 0) {
                        //设置文字颜色
                        if (viewWrap != null && viewWrap.getTipText() != null) {
                            viewWrap.getTipText().setTextColor(getTipTextColor());
                        }
                    }

                    if (getCloseImageDrawable() != null) {
                        if (viewWrap != null && viewWrap.getCloseImage() != null) {
                            viewWrap.getCloseImage().setImageDrawable(getCloseImageDrawable());
                        }
                    }

                } else if (getTipType() == 1) {
                    getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));

                    if (isSdkAtLeast34()) {
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null) {
                            parent.setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }

                    if (viewWrap != null && viewWrap.getTipText() != null) {
                        //设置tips文字颜色
                        if (getTipTextColor() != 0) {
                            viewWrap.getTipText().setTextColor(getTipTextColor());
                        } else {
                            viewWrap.getTipText().setTextColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }

                    // Tool type uses the supplied close drawable if there is one; otherwise it
                    // tints the existing close image through ViewColorHelper for this tip type.
                    if (viewWrap != null && viewWrap.getCloseImage() != null) {
                        if (getCloseImageDrawable() != null) {
                            if (viewWrap != null && viewWrap.getCloseImage() != null) {
                                viewWrap.getCloseImage().setImageDrawable(getCloseImageDrawable());
                            }
                        } else {
                            ViewColorHelper.setCloseImageColor(getHostContext(), viewWrap.getCloseImage(), getTipType());
                        }
                    }
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] color) {
                // Only the entry at index 2 is used below, but reading index 6 still requires the
                // array to have at least seven entries.
                int highlight_color = color[6];
                int highlight_color_night = color[2];
                int color_night_primary = color[1];
                if (getTipType() == 0) {
                    if (getVTips() != null) {
                        if (getBackgroundColor() != 0) {
                            getVTips().setBackgroundColor(getBackgroundColor());
                            getVTips().setStrokeColor(getBackgroundColor());
                        } else {
                            getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_background_color_rom14_0));
                            getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                        }
                        // This runs after the if/else above, so the stroke always ends up as the
                        // help stroke resource, even when an override background was set.
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                        // Buttons take the index-2 color passed through overlayColorWhite;
                        // textBtnColor and the tip text color are not consulted in this callback.
                        viewWrap.getPrimaryButton().setTextColor(VThemeIconUtils.overlayColorWhite(highlight_color_night));
                    }
                    if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                        viewWrap.getSecondaryButton().setTextColor(VThemeIconUtils.overlayColorWhite(highlight_color_night));
                    }


                } else if (getTipType() == 1) {
                    // Tool type here ignores tipTextColor and always applies the tool text
                    // resource to the tip text.
                    getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));

                    if (isSdkAtLeast34()) {
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null) {
                            parent.setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }

                    if (viewWrap != null && viewWrap.getTipText() != null) {
                        viewWrap.getTipText().setTextColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (viewWrap != null && viewWrap.getCloseImage() != null) {
                        ViewColorHelper.setCloseImageColor(getHostContext(), viewWrap.getCloseImage(), getTipType());
                    }
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] color) {
                // Like the night callback, this reads index 6, so the array needs at least seven
                // entries even though only index 2 is used.
                int highlight_color = color[6];
                int highlight_color_night = color[2];

                if (getTipType() == 0) {
                    if (getVTips() != null) {
                        if (getBackgroundColor() != 0) {
                            getVTips().setBackgroundColor(getBackgroundColor());
                            getVTips().setStrokeColor(getBackgroundColor());
                        } else {
                            getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_background_color_rom14_0));
                            getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                        }
                        // As in the night callback, the stroke is set again after the branch, so
                        // the resource stroke replaces any override-based stroke.
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                        viewWrap.getPrimaryButton().setTextColor(VThemeIconUtils.overlayColorWhite(highlight_color_night));
                    }
                    if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                        viewWrap.getSecondaryButton().setTextColor(VThemeIconUtils.overlayColorWhite(highlight_color_night));
                    }

                } else if (getTipType() == 1) {
                    getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));

                    if (isSdkAtLeast34()) {
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null) {
                            parent.setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }

                    if (viewWrap != null && viewWrap.getTipText() != null) {
                        viewWrap.getTipText().setTextColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (viewWrap != null && viewWrap.getCloseImage() != null) {
                        ViewColorHelper.setCloseImageColor(getHostContext(), viewWrap.getCloseImage(), getTipType());
                    }
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float rom_version) {
                // Receives the ROM version from VThemeIconUtils; help type uses resources and
                // then, for version 13 or higher, may replace the button color with the system
                // primary.
                if (getTipType() == 0) {
                    //背景色
                    if (getBackgroundColor() != 0) {
                        getVTips().setBackgroundColor(getBackgroundColor());
                        getVTips().setStrokeColor(getBackgroundColor());
                    } else {
                        getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    //设置按钮文字颜色（注意：如果未设置此颜色，会跟随系统色）
                    if (getTextBtnColor() != 0) {
                        if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                            viewWrap.getPrimaryButton().setTextColor(getTextBtnColor());
                        }
                        if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                            viewWrap.getSecondaryButton().setTextColor(getTextBtnColor());
                        }
                    } else {//跟随系统色
                        if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                            // The button resource color is applied first, so it stays in place
                            // whenever the system primary check below fails.
                            viewWrap.getPrimaryButton().setTextColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                            viewWrap.getSecondaryButton().setTextColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        //rom13及以上且系统色可用时，按钮文字使用系统主色
                        if (rom_version >= 13) {
                            // Both conditions must hold: system color mode enabled and a primary
                            // other than -1, which is treated as no primary. Otherwise the
                            // resource color set above remains.
                            boolean isEnable = VThemeIconUtils.isSystemColorModeEnable();
                            int pri = VThemeIconUtils.getSystemPrimaryColor();
                            if (isEnable && (pri != -1)) {
                                if (viewWrap != null && viewWrap.getPrimaryButton() != null) {
                                    viewWrap.getPrimaryButton().setTextColor(pri);
                                }
                                if (viewWrap != null && viewWrap.getSecondaryButton() != null) {
                                    viewWrap.getSecondaryButton().setTextColor(pri);
                                }
                            }
                        }
                    }
                } else if (getTipType() == 1) {
                    // Tool type here ignores tipTextColor and the supplied close drawable; the
                    // text gets the tool resource and the close image is tinted through
                    // ViewColorHelper.
                    getVTips().setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (isSdkAtLeast34()) {
                        getVTips().setStrokeColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null) {
                            parent.setBackgroundColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (viewWrap != null && viewWrap.getTipText() != null) {
                        viewWrap.getTipText().setTextColor(getHostContext().getResources().getColor(AccountEventDispatcher.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (viewWrap != null && viewWrap.getCloseImage() != null) {
                        ViewColorHelper.setCloseImageColor(getHostContext(), viewWrap.getCloseImage(), getTipType());
                    }
                }
            }
        });
    }

    /**
     * Returns the constructor context; the anonymous callback uses it instead of View.getContext.
     */
    private Context getHostContext() {
        return context;
    }

    private int getTextBtnColor() {
        return textBtnColor;
    }

    /**
     * Chooses the button color resource. Style-16 devices get the rom15 color; overseas devices
     * below version 7 get the vos6 color; all others keep the rom14 color. VResUtils resolves the
     * chosen id to a color.
     */
    private int getDefaultBtnColor() {
        int textColor = AccountEventDispatcher.torviria_vtipspopupwindow_help_btn_color_rom14_0;
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            textColor = AccountEventDispatcher.torviria_vtipspopupwindow_help_btn_color_rom15_0;
        } else {
            if (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) < 7)
                textColor = AccountEventDispatcher.torviria_vtipspopupwindow_help_btn_color_vos6_0;
        }
        return VResUtils.getColor(context, textColor);
    }

    /**
     * Maps the system fillet level, capped at maxFilletLevel, to a dp radius: 0→4dp, 2→17dp,
     * 3→24dp, anything else→12dp. With the default cap of 2, level 3 becomes 2 and gives 17dp, so
     * 24dp is reachable only when the cap is 3 or higher.
     */
    private int getSystemRadius() {
        int style = VThemeIconUtils.getSystemFilletLevel();
        // Only the upper bound is enforced; negative levels pass through and end at the 12dp
        // default.
        if(style > maxFilletLevel) {
            style = maxFilletLevel;
        }
        switch (style) {
            case 0:
                return GameCenterStrings.dp2px(context, 4);
            case 2:
                return GameCenterStrings.dp2px(context, 17);
            case 3:
                return GameCenterStrings.dp2px(context, 24);
            default:
                return GameCenterStrings.dp2px(context, 12);
        }
    }

    private int getTipTextColor() {
        return tipTextColor;
    }

    private Drawable getCloseImageDrawable() {
        return closeImageDrawable;
    }

    private int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 设置系统最大圆角级别（默认是2）
     */
    public void setMaxFilletLevel(int maxFilletLevel) {
        // Store only; call setFollowSystemRadius afterwards so updateRadius applies the new cap.
        this.maxFilletLevel = maxFilletLevel;
    }

}
