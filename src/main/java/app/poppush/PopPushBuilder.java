/*
 * Builds, styles and shows a notification bar inside a container found by walking up from an
 * anchor view. The constructor finds that container, creates popView through VInternal.create,
 * installs a behavior that ignores touches, reads the default sizes and attaches itself to a
 * GridStateController as a responsive host. Callers set the public fields and then call
 * applyFillet once. applyFillet resolves corner radii, applies texts, blur, line limits and button
 * sizing, sets the width and shows the view. Later configuration callbacks restyle the bar when
 * the night-mode bits change and queue a width update after the next parent layout.
 */
package app.poppush;

import androidx.core.content.res.ResourcesCompat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import animation2.SymbolDrawableManager;

import app.popup2.ColorRes;
import app.popup2.DimenRes;
import app.popup2.DrawableRes;
import app.span.PopLayoutHelper;

import blur.BlurEffectListener;
import blur.BlurConfig;
import blur.BlurSpec;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.PopPushManager;

import responsive.grid.GridStateController;
import responsive.grid.ResponsiveHost;
import responsive.grid.ResponsiveState;

/**
 * 通知条构建类
 */
public class PopPushBuilder implements VThemeIconUtils.ISystemColorRom14, ResponsiveHost {

    // 默认背景颜色
    public final int backgroundColor = ColorRes.torviria_vpoppush_background_color;
    // 主标题颜色
    public final int mainTextColor = ColorRes.torviria_vpoppush_main_text_color;
    // 副标题颜色
    public final int subTextColor = ColorRes.torviria_vpoppush_sub_text_color;
    // 默认关闭图标资源id
    public final int defaultCloseIconRes = DrawableRes.torviria_poppush_close;
    // 关闭icon资源
    public Drawable closeIcon = null;
    // 背景圆角半径
    public float cornerRadius;
    // 是否跟随系统圆角
    public boolean followFillet = true;
    // 主要内容view
    public final VInternal popView;
    // 临时存储设置的颜色
    public int backgroundResId = -1;
    /**
     * A value of -1 means unset, so applyTitleColor, applySubTextColor and applyCloseIcon fall
     * back to the default resource fields above; backgroundResId follows the same rule in
     * applyBlur's fallback background.
     */
    public int titleColorResId = -1;
    public int subTextColorResId = -1;
    public int closeIconResId = -1;
    /**
     * Passed to VBlurUtils.setBlurEffectCustomized; when the blur callback reports no effect, a
     * solid rounded background is painted instead.
     */
    public boolean blurEnabled = true;
    // 模糊模式：0 跟随系统，1 深色，2 浅色
    public int colorMode = 0;
    // 主要内容文本
    public CharSequence titleText;
    // 链接文本
    public String linkText;
    // 操作按钮文本
    public String buttonText;
    // 默认的popupWindow的宽度
    public int defaultWidth;
    // popupWindow距离parentView水平方向的边距
    public int horizontalMargin;
    /**
     * Supplies the ResponsiveState read by updateWidth and updateMaxLines; while its state is
     * null, updateWidth does nothing and updateMaxLines uses the font-level rules.
     */
    public final GridStateController configMonitor;
    // 更新宽度的任务
    public final WidthUpdater widthUpdater = new WidthUpdater();
    // 底层父布局
    public final ViewGroup parentView;
    // 当前夜间模式标志
    public int uiModeFlags;
    /**
     * Null is forwarded unchanged to appendTitleSuffix in updateTexts.
     */
    public Float buttonTextSize = null;
    /**
     * When buttonTextColorResId is not -1 it is also used to tint buttonBackground if that
     * drawable carries a symbol effect.
     */
    public int linkColorResId = -1;
    public int buttonTextColorResId = -1;
    public Drawable buttonBackground = null;
    /**
     * buttonCompact and buttonAdaptEnabled only matter in applyFillet and updateButtonLayout; with
     * adapt off, updateButtonLayout returns at once.
     */
    public boolean buttonCompact = false;
    public boolean buttonAdaptEnabled = false;
    /**
     * When true, updateMaxLines removes the main title's line limit and returns before setting any
     * ellipsize.
     */
    public boolean multiLineEnabled = false;

    /**
     * Convenience form with no button icon and a null manager, so the default base layout from
     * PopLayoutHelper is used.
     */
    public PopPushBuilder(Context context, View anchorView, CharSequence message,
                          CharSequence buttonText, View.OnClickListener listener) {
        this(context, anchorView, message, buttonText, null, listener, null);
    }

    /**
     * 创建通知条视图。
     *
     * @param context    用于获取资源与构造视图的上下文
     * @param anchorView 用于查找父容器的视图
     * @param title      主要提示文本
     * @param buttonText 操作按钮文本
     * @param buttonIcon 操作按钮图标
     * @param listener   操作按钮点击回调 onClickListener
     * @param manager    基础布局，为null时使用默认值
     */
    public PopPushBuilder(Context context, View anchorView, CharSequence title, CharSequence buttonText, Drawable buttonIcon, View.OnClickListener listener, PopPushManager manager) {
        // The parent is resolved before anything else, so a failed lookup throws before any view
        // is created.
        parentView = findParentGroup(anchorView);
        if (parentView == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        this.titleText = title;
        // Only the night bits are kept, so notifyConfigurationChanged can tell a day/night switch
        // apart from other uiMode changes.
        int configuration = context.getResources().getConfiguration().uiMode;
        uiModeFlags = (configuration & Configuration.UI_MODE_NIGHT_MASK);

        // A null manager falls back to the shared base layout, which is also handed to
        // NoTouchBehavior below.
        PopPushManager baseLayout = manager;
        if (baseLayout == null) {
            baseLayout = PopLayoutHelper.getBaseLayout();
        }
        popView = VInternal.create(anchorView, title, 0, baseLayout);
        popView.setActionButton(buttonText, buttonIcon, listener);

        // 禁用触摸的Behavior
        popView.setBehavior(new NoTouchBehavior(baseLayout));

        // This dimension is the corner used when followFillet is false; applyFillet may replace it
        // with a system-derived value.
        cornerRadius = context.getResources().getDimension(DimenRes.torviria_vpoppush_background_corner);
        defaultWidth = context.getResources().getDimensionPixelSize(DimenRes.torviria_vpoppush_width);
        horizontalMargin = context.getResources().getDimensionPixelSize(DimenRes.torviria_vpoppush_margin_20dp);

        // Attached only after popView and parentView are assigned, because the host methods this
        // controller can call read both.
        configMonitor = new GridStateController();
        configMonitor.attachHost(this);
    }

    /**
     * 根据系统圆角设置应用样式并展示通知条
     */
    public void applyFillet() {
        // The button corner defaults to 17dp and stays there unless a branch below changes it.
        int buttonFillet = VResUtils.dp2Px(17);
        // On merged ROM version 15 or higher, radii come from getFilletByStyle with styles 100 for
        // the button and 101 for the bar; the button keeps 17dp when the system fillet level is 1.
        if (VRomVersionUtils.getMergedRomVersion(getContentView().getContext()) >= 15.0F) {
            if (followFillet) {
                if (VThemeIconUtils.getSystemFilletLevel() != 1) {
                    buttonFillet = VThemeIconUtils.getFilletByStyle(getContentView().getContext(), 100, followFillet);
                }
                cornerRadius = VThemeIconUtils.getFilletByStyle(getContentView().getContext(), 101, followFillet);
            }
        } else {
                // Older ROMs map the system fillet level to fixed pairs; for example level 3 gives
                // a 24dp button and a 34dp bar, while level 1 or an unknown level changes only the
                // bar, to 17dp.
                if (followFillet) {
                    switch (VThemeIconUtils.getSystemFilletLevel()) {
                        case 2:
                            buttonFillet = VResUtils.dp2Px(17);
                            cornerRadius = VResUtils.dp2Px(24);
                            break;
                        case 1:
                            cornerRadius = VResUtils.dp2Px(17);
                            break;
                        case 3:
                            buttonFillet = VResUtils.dp2Px(24);
                            cornerRadius = VResUtils.dp2Px(34);
                            break;
                        case 0:
                            buttonFillet = VResUtils.dp2Px(4);
                            cornerRadius = VResUtils.dp2Px(6);
                            break;
                        default:
                            cornerRadius = VResUtils.dp2Px(17);
                            break;
                    }
                }
        }
        // In adapt mode the button gets the computed radius and stops following the system;
        // otherwise the button follows the system itself and buttonFillet is unused.
        if (buttonAdaptEnabled) {
            popView.getActionView2().setFollowFillet(false);
            popView.getActionView2().setFillet(buttonFillet);
        } else {
            popView.getActionView2().setFollowFillet(followFillet);
        }
        // Texts are set before updateMaxLines, which chooses line counts from the subtitle text
        // present at that moment.
        updateTexts();
        applyBlur();
        updateMaxLines();
        updateButtonLayout();
        // A positive width means the parent has been laid out, so the width can be clamped and the
        // bar shown at once.
        if (parentView.getWidth() > 0) {
            updateWidth();
            // 初始化就构建完再show
            popView.show();
        } else {
            // Otherwise the first layout pass sets the width, removes this listener so it runs
            // once, and then shows the bar.
            parentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    updateWidth();
                    parentView.removeOnLayoutChangeListener(this);
                    // 初始化就构建完再show
                    popView.show();
                }
            });
        }

    }

    /**
     * 设置操作按钮文本
     *
     * @param actionVisibility 按钮显示状态
     * @param text             文本
     */
    public PopPushBuilder setButtonText(boolean actionVisibility, CharSequence text) {
        // Forwards both arguments to popView.setCloseButton.
        popView.setCloseButton(actionVisibility, text);
        return this;
    }

    /**
     * Builds a blur config for colorMode with the current cornerRadius, then applies it to the
     * bar's view with blurEnabled as the on/off flag.
     */
    public final void applyBlur() {
        BlurSpec corner = new BlurSpec(this.cornerRadius);
        BlurConfig config = createBlurConfig(colorMode);
        config.setCorner(corner);
        // The G2 check uses the view's measured size at call time, and the corner style is 0 when
        // G2 is supported and -1 when not.
        boolean g2Support = G2CornerUtil.isAlgorithmG2Support(
                popView.getView().getMeasuredWidth(),
                popView.getView().getMeasuredHeight(),
                cornerRadius);
        config.setCornerStyle(g2Support ? 0 : -1);
        VBlurUtils.setBlurEffectCustomized(popView.getView(), config, blurEnabled, false, false, new BlurEffectListener() {
            @Override
            public void onBlurResult(boolean setBlurEffect) {

                // When no blur was applied, the bar gets a solid rounded background from
                // backgroundResId, or from the default color when that is -1.
                if (!setBlurEffect) {
                    int color = backgroundResId != -1 ? ResourcesCompat.getColor(parentView.getResources(), backgroundResId, null) : ResourcesCompat.getColor(parentView.getResources(), backgroundColor, null);
                    Drawable background = createRoundedDrawable(color, cornerRadius);
                    popView.getView().setBackground(background);
                }

                // The outline is set in both outcomes and reads the cornerRadius field each time
                // it is queried, so clipping follows the current radius.
                popView.getView().setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, view.getWidth(), view.getHeight(), cornerRadius, view);
                    }
                });
                popView.getView().setClipToOutline(true);
                // With blur applied, the view's own background is cleared to transparent.
                if (setBlurEffect) {
                    popView.getView().setBackgroundColor(0);
                }
            }
        });
    }

    /**
     * Picks the close icon in this order: an explicit closeIcon drawable, then closeIconResId,
     * then a symbol drawable built from the default icon. Because applyState and night-mode
     * changes call it, the close color is resolved again for the current theme.
     */
    public final void applyCloseIcon() {
        // 若已设置 closeIcon，则优先使用
        Drawable icon = closeIcon;
        if (icon == null) {
            if (closeIconResId != -1) {
                icon = ResourcesCompat.getDrawable(parentView.getResources(), closeIconResId, null);
            } else {
                int colorHinted = parentView.getContext().getResources().getColor(ColorRes.torviria_vpoppush_close_color);
                // The symbol drawable is tinted with the close color and sized at 13sp converted
                // to pixels; its other builder values are passed through as given.
                Object created = SymbolDrawableManager.getInstance().createDrawable(parentView.getContext(),
                        new SymbolDrawableManager.Builder()
                                .setColor(0, colorHinted)
                                .setShape(1060978)
                                .setWeight(500)
                                .setSize((int) VPixelUtils.sp2px(parentView.getContext(), 13f))
                                .setScale(5)
                                .setDrawable(ResourcesCompat.getDrawable(parentView.getResources(), defaultCloseIconRes, null)));
                // createDrawable returns Object, so only a Drawable result is used; any other
                // result falls back to the plain default icon.
                if (created instanceof Drawable) {
                    icon = (Drawable) created;
                } else {
                    // 安全回退，避免在极端情况下 Builder 返回非 Drawable 导致崩溃
                    icon = ResourcesCompat.getDrawable(parentView.getResources(), defaultCloseIconRes, null);
                }
            }
        }
        popView.setCloseIcon(icon);
    }

    /**
     * Resolves the title color resource against the parent's resources on each call, so after a
     * theme change the current variant is used.
     */
    public final void applyTitleColor() {
        int tMainTextColor = titleColorResId != -1 ? ResourcesCompat.getColor(
                parentView.getResources(), titleColorResId, null) : ResourcesCompat.getColor(
                parentView.getResources(), mainTextColor, null);
        popView.setMainTitleColor(tMainTextColor);
    }

    public final void applySubTextColor() {
        int tSubTextColor = subTextColorResId != -1 ? ResourcesCompat.getColor(
                parentView.getResources(), subTextColorResId, null) : ResourcesCompat.getColor(
                parentView.getResources(), subTextColor, null);
        popView.setSubTitleColor(tSubTextColor);
    }

    // 根据模糊模式创建深色或浅色的模糊配置
    public final BlurConfig createBlurConfig(int colorMode) {
        BlurConfig blurConfig = new BlurConfig();

        boolean isNightMode;
        if (colorMode == 2) {
            isNightMode = false;
        } else if (colorMode == 1) {
            isNightMode = true;
        } else {
            // 自动模式：根据调用时界面的主题模式来设置
            isNightMode = (parentView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }

        if (isNightMode) {
            return blurConfig.setPrimaryColor(Color.parseColor("#333333")).setPrimaryAlpha(0.8f)
                    .setSecondaryColor(Color.parseColor("#333333")).setSecondaryAlpha(0.2f)
                    .setBlendAlpha(0.7f).setBlurRadius(60.0f).setOverlayAlpha(0.8f)
                    .setBlurType(0).setBlurLevel(1)
                    .setBlendMode(1)
                    .setMaskMode(0);
        }
        return blurConfig.setPrimaryColor(Color.parseColor("#FCFCFC")).setPrimaryAlpha(0.9f)
                .setSecondaryColor(Color.parseColor("#EAEAEA")).setSecondaryAlpha(0.2f)
                .setBlendAlpha(0.9f).setBlurRadius(60.0f).setOverlayAlpha(0.9f)
                .setBlurType(0).setBlurLevel(1)
                .setBlendMode(1)
                .setMaskMode(0);
    }

    /**
     * Nothing is set when the title is empty, and link and button text are then skipped too, even
     * if they are set.
     */
    public final void updateTexts() {
        if (!TextUtils.isEmpty(titleText)) {
            popView.getMainTitleView2().setText(titleText);
            if (!TextUtils.isEmpty(linkText)) {
                // The link line is added with linkColorResId, which may still be -1.
                popView.prependMessageLine(linkText, linkColorResId);

            }
            if (!TextUtils.isEmpty(buttonText)) {
                // Duration, shadow and optional tint are set only when the background drawable
                // carries a symbol effect; the suffix is appended in either case.
                if (SymbolDrawableManager.getInstance().hasEffect(buttonBackground)) {
                    SymbolDrawableManager.getInstance().setDuration(buttonBackground, 500);
                    SymbolDrawableManager.getInstance().setShadow(buttonBackground, VPixelUtils.sp2px(popView.getContext(), 12f), 5, popView.getContext());
                    if (buttonTextColorResId != -1) {
                        SymbolDrawableManager.getInstance().setTint(buttonBackground, 0, popView.getContext().getResources().getColor(buttonTextColorResId));
                    }
                }
                popView.appendTitleSuffix(buttonText, buttonTextColorResId, buttonBackground, buttonTextSize);
            }
        }
    }

    /**
     * 根据字体级别调整按钮尺寸
     */
    public final void updateButtonLayout() {
        // Runs only in adapt mode and only for a visible button, which always gets a 28dp minimum
        // height.
        if (!buttonAdaptEnabled) {
            return;
        }
        int level = VFontSizeLimitUtils.getCurFontLevel(popView.getContext());
        VButton button = popView.getActionView2();

        if (button.getVisibility() == View.VISIBLE) {
            button.setMinimumHeight(VResUtils.dp2Px(28));

            // At font level 4 or 5+, compact buttons drop their minimum width and use the standard
            // side padding. Non-compact buttons lose side padding and get a level-specific minimum
            // width; for example, level 5 reads the _5_level dimension.
            if (level == 4) {
                // 加大字体 4 级
                if (buttonCompact) {
                    button.setMinimumWidth(0);
                    int paddingHorizontal = popView.getContext().getResources().getDimensionPixelOffset(DimenRes.torviria_vpoppush_action_padding_start_end);
                    button.setPadding(paddingHorizontal, button.getPaddingTop(), paddingHorizontal, button.getPaddingBottom());
                } else {
                    button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
                    int minWidth = popView.getContext().getResources().getDimensionPixelOffset(DimenRes.torviria_vpoppush_action_min_width_4_level);
                    button.setMinimumWidth(minWidth);
                }
            } else if (level >= 5) {
                // 加大字体 5 级及以上
                if (buttonCompact) {
                    button.setMinimumWidth(0);
                    int paddingHorizontal = popView.getContext().getResources().getDimensionPixelOffset(DimenRes.torviria_vpoppush_action_padding_start_end);
                    button.setPadding(paddingHorizontal, button.getPaddingTop(), paddingHorizontal, button.getPaddingBottom());
                } else {
                    button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
                    int minWidth = popView.getContext().getResources().getDimensionPixelOffset(DimenRes.torviria_vpoppush_action_min_width_5_level);
                    button.setMinimumWidth(minWidth);
                }
            } else {
                // 正常字体
                button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
                // Below level 4, padding is zero on both sides and compact buttons get the large
                // minimum width rather than the normal one.
                int minWidth = buttonCompact ? getActionLargeMinWidth(popView.getContext()) : popView.getContext().getResources().getDimensionPixelOffset(DimenRes.torviria_vpoppush_action_min_width);
                button.setMinimumWidth(minWidth);
            }
        }
    }

    /**
     * Sets the bar width from the responsive state and the parent width; it returns early, without
     * requesting layout, while the state is null.
     */
    public final void updateWidth() {
        ResponsiveState currentState = configMonitor.getCurrentState();
        if (currentState == null) {
            return;
        }
        int containerWidth = parentView.getWidth();
        ViewGroup.LayoutParams lp = popView.getView().getLayoutParams();

        int targetWidth;
        // Device type 8 in fold state 1 or 16 uses the unfolded width dimension; every other state
        // uses defaultWidth.
        if (currentState.getDeviceType() == 8 && (currentState.foldState == 1 || currentState.foldState == 16)) {
            targetWidth = popView.getContext().getResources().getDimensionPixelSize(DimenRes.torviria_vpoppush_width_foldable_unfold);
        } else {
            // 其他状态使用默认宽度
            targetWidth = this.defaultWidth;
        }

        // 防越界：若目标宽度加左右边距超过容器宽度，限制为容器宽度减去两侧边距
        if (targetWidth + horizontalMargin * 2 > containerWidth && containerWidth > 0) {
            lp.width = containerWidth - horizontalMargin * 2;
        } else if (lp.width != targetWidth) {
            lp.width = targetWidth;
        }
        // Layout is requested even when the width did not change.
        popView.getView().requestLayout();
    }

    /**
     * 查找用于承载通知条的父容器
     *
     * @param parent 起始视图
     * @return viewGroup
     */
    public static ViewGroup findParentGroup(View parent) {
        // Walks up from the given view; returns null when it starts from null or finds no
        // CoordinatorLayout or FrameLayout.
        ViewGroup targetGroup = null;
        while (true) {
            // A CoordinatorLayout ends the walk at once and is forced to MATCH_PARENT height, so
            // it wins over any FrameLayout seen below it.
            if (parent instanceof CoordinatorLayout) {
                parent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                targetGroup = (ViewGroup) parent;
                break;
            }
            // Each FrameLayout replaces the previous candidate, but the walk stops only at the
            // content frame; otherwise the last FrameLayout reached is returned.
            if ((parent instanceof FrameLayout)) {
                targetGroup = (ViewGroup) parent;
                if (parent.getId() == android.R.id.content) {
                    break;
                }
            }
            if (parent != null) {
                final ViewParent p = parent.getParent();
                parent = p instanceof View ? (View) p : null;
            }
            if (parent == null) {
                break;
            }
        }
        return targetGroup;
    }

    public final Drawable createRoundedDrawable(int color, float radius) {
        return new VRoundedCornerDrawable(radius, color);
    }

    public void dismiss() {
        popView.dismiss();
    }

    /**
     * isShown is true only while the view and all its ancestors are visible and it is attached to
     * a window.
     */
    public boolean isPopVisible() {
        return popView.isShown();
    }


    public ImageView getCloseView() {
        return popView.getContentLayout().getCloseView();
    }

    /**
     * 响应式状态变化时刷新关闭图标
     *
     * @param state 当前状态
     */
    @Override
    public void applyState(ResponsiveState state) {
        // The state argument is not read; each responsive state change only rebuilds the close
        // icon.
        applyCloseIcon();
    }

    public PopPushBuilder setTitleColorRes(int colorRes) {
        popView.setMainTitleColor(colorRes);
        return this;
    }

    public PopPushBuilder setSubTextColorRes(int colorRes) {
        popView.setSubTitleColor(colorRes);
        return this;
    }

    public PopPushBuilder setMessage(CharSequence message) {
        this.popView.setMainTitle(message);
        return this;
    }

    public View getContentView() {
        return popView.getView();
    }

    /**
     * Both branches assume popView's view is a PopPushLayout whose layout params match the parent
     * type; any other parent type leaves the margins unchanged.
     */
    public PopPushBuilder setTopMargin(int margin) {
        VInternal.PopPushLayout popupWindowLayout = ((VInternal.PopPushLayout) popView.getView());
        if (parentView instanceof CoordinatorLayout) {
            ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) popupWindowLayout.getLayoutParams();
            // popView.getVerticalPosition() == 1 sets the top margin; any other value sets the bottom margin.
            if (popView.getVerticalPosition() == 1) {
                lp.topMargin = margin;
            } else {
                lp.bottomMargin = margin;
            }
            popupWindowLayout.setLayoutParams(lp);
        } else if (parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) popupWindowLayout.getLayoutParams();
            if (popView.getVerticalPosition() == 1) {
                flp.topMargin = margin;
            } else {
                flp.bottomMargin = margin;
            }
            popupWindowLayout.setLayoutParams(flp);
        }
        return this;
    }

    public PopPushBuilder setPopOffset(int offsetPx) {
        popView.setDuration(offsetPx);
        return this;
    }

    /**
     * Sets line limits for the title views. For example, at font level 5 with a subtitle both get
     * 2 lines, and without one the main title gets 3. At level 3 or below the same cases give 1
     * and 1, or 2 for the main title.
     */
    public void updateMaxLines() {
        TextView subTitleView2 = popView.getSubTitleView2();
        TextView mainTitleView2 = popView.getMainTitleView2();
        if (multiLineEnabled) {
            mainTitleView2.setMaxLines(Integer.MAX_VALUE);
            return;
        } else {
            ResponsiveState currentState = configMonitor.getCurrentState();
            // Device type 8 in fold state 1 or 16 limits both titles to one line regardless of
            // font level.
            if (currentState != null && currentState.getDeviceType() == 8 && (currentState.foldState == 1 || currentState.foldState == 16)) {
                // 展开状态下，主标题和副标题只显示一行
                mainTitleView2.setMaxLines(1);
                subTitleView2.setMaxLines(1);
            } else {
                int fontlevl = VFontSizeLimitUtils.getCurFontLevel(popView.getContext());
                CharSequence subText = subTitleView2.getText();
                if (fontlevl > 3) {
                    if (subText != null && !subText.toString().isEmpty()) {
                        mainTitleView2.setMaxLines(2);
                        subTitleView2.setMaxLines(2);
                    } else {
                        mainTitleView2.setMaxLines(3);
                    }
                } else {
                    if (subText != null && !subText.toString().isEmpty()) {
                        mainTitleView2.setMaxLines(1);
                        subTitleView2.setMaxLines(1);
                    } else {
                        mainTitleView2.setMaxLines(2);
                    }
                }
            }
        }

        // Non-empty button text lifts the main title limit after the rules above, overriding
        // whatever they chose.
        if (!TextUtils.isEmpty(buttonText)) {
            mainTitleView2.setMaxLines(Integer.MAX_VALUE);
        }
        mainTitleView2.setEllipsize(TextUtils.TruncateAt.END);
        subTitleView2.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Null configurations are ignored; a day/night switch restyles the icon, colors, blur and
     * texts, while line limits are recomputed on every call.
     */
    @Override
    public void notifyConfigurationChanged(Configuration newConfig, ResponsiveState updatedState, boolean changed) {
        if (newConfig == null) {
            return;
        }
        int newUiFlags = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        if (uiModeFlags != newUiFlags) {
            uiModeFlags = newUiFlags;
            applyCloseIcon();
            applySubTextColor();
            applyTitleColor();
            applyBlur();
            updateTexts();
        }
        updateMaxLines();
        // A hidden bar needs no relayout, so no listener is added.
        if (!isPopVisible()) {
            return;
        }

        final View.OnLayoutChangeListener self = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the shared updater first keeps at most one width update queued; the
                // relayout is posted after it, so it runs once the new width is set.
                parentView.removeCallbacks(widthUpdater);
                parentView.post(widthUpdater);
                Runnable action = () -> popView.relayout(popView.getView());
                parentView.post(action);
                parentView.removeOnLayoutChangeListener(this);
            }
        };
        parentView.addOnLayoutChangeListener(self);
    }

    /**
     * A single instance is kept in widthUpdater so removeCallbacks can cancel a pending run before
     * posting again.
     */
    public class WidthUpdater implements Runnable {
        public WidthUpdater() {
        }

        @Override
        public void run() {
            updateWidth();
        }
    }

    /**
     * Adds the listener through popView.addCallback.
     */
    public PopPushBuilder setListener(VBasePopPushInternal.r_2<VInternal> listener) {
        popView.addCallback(listener);
        return this;
    }

    @Override
    public Activity getResponsiveSubject() {
        // The responsive host's activity and context both come from the parent view's context.
        return VViewUtils.getActivityFromContext(parentView.getContext());
    }

    @Override
    public Context getResponsiveContext() {
        return parentView.getContext();
    }

    /**
     * Each color callback below only delegates to the ISystemColorRom14 default method.
     */
    @Override
    public void setMyDynamicColor() {
        VThemeIconUtils.ISystemColorRom14.super.setMyDynamicColor();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        VThemeIconUtils.ISystemColorRom14.super.setMyDynamicColorNightMode();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        VThemeIconUtils.ISystemColorRom14.super.setSystemColorNightModeRom14(systemColors);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        VThemeIconUtils.ISystemColorRom14.super.setSystemColorByDayModeRom14(systemColors);
    }

    @Override
    public void setSystemColorRom13AndLess(float systemAlpha) {
        VThemeIconUtils.ISystemColorRom14.super.setSystemColorRom13AndLess(systemAlpha);
    }

    @Override
    public void setViewDefaultColor() {
        VThemeIconUtils.ISystemColorRom14.super.setViewDefaultColor();
    }

    /**
     * Used by updateButtonLayout for compact buttons at normal font levels.
     */
    public static int getActionLargeMinWidth(Context context) {
        return context.getResources().getDimensionPixelSize(DimenRes.torviria_vpoppush_action_large_min_width);
    }

    /**
     * Returning false from both touch methods means this behavior neither intercepts nor consumes
     * touches on the bar in a CoordinatorLayout.
     */
    public static class NoTouchBehavior extends VBasePopPushInternal.Behavior {

        public NoTouchBehavior(PopPushManager baseLayout) {
            super(baseLayout);
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
            return false;
        }
    }

}
