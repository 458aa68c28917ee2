/*
 * A tab item view that draws an underline indicator beneath its child TextView and animates
 * between unselected and selected looks. One value, selectProgress, runs from 0 to 1 and is driven
 * by the select and deselect ValueAnimators in setSelected. updateTextStyle reads it for the text
 * color blend, text scale and minimum width, and onDraw reads it for the indicator length and
 * alpha. updateTextMetrics measures the label at both text sizes to give the width endpoints, and
 * it runs again whenever the text changes. When light effects are on, updateLightEffects places
 * the host-supplied ambient and border EffectDrawables around the indicator, and onFinishInflate
 * must bind textView before any styling or drawing happens.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLightEffectUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.resmap.ResMapManager;

import lighteffect.EffectDrawable;

import torviria.vtablayout.res.ColorRes;
import torviria.vtablayout.res.IdRes;
import torviria.vtablayout.res.TorviriaDimenRes;
import torviria.vtablayout.res.TabDimenRes;
import torviria.vtablayout.res.TabItemSetters;
import torviria.vtablayout.res.TabItemView;
import torviria.vtablayout.res.TabResources;

import y.a_2;

import tabeffect.StartOverEffectCallback;

public class VTabItemStartOverImpl extends FrameLayout implements TabItemView {
    /**
     * The animType value for the mode where the text scales and the indicator follows the text
     * width. In onDraw, value 1 is the fixed-width mode, and any other value draws no indicator.
     */
    private final static int defaultAnimType = 0;
    public final float maxShadowRadius = 10f;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 means fully unselected and 1 fully selected. The animators write this value, and
     * updateTextStyle, onDraw and updateLightEffects read it.
     */
    public float selectProgress = 0f;
    public int normalColor, selectColor;
    /**
     * These are the endpoints of the text scale. They are first read from resources and are
     * replaced by setOffsetRange.
     */
    public float normalTextSize, selectTextSize;
    /**
     * Both widths are measured by updateTextMetrics and capped at the TextView's maximum width. In
     * mode 1, a positive lineWidth overwrites normalTextWidth.
     */
    public float selectTextWidth, normalTextWidth;
    /**
     * updateTextStyle recomputes this on every style update, and the unselected branch of onDraw
     * uses it to size the faded indicator.
     */
    public float textScale;
    public int lineWidth = 0;    //Tab头部选中下标宽度设定
    public final float defaultAmbientRadius = 0;
    /**
     * This radius becomes the bottom padding and part of the measured height. It is also the peak
     * of the shadow animators, and a zero value turns effects off through canDrawEffects.
     */
    public float ambientRadius = 0;
    public float indicatorRadius;
    public int indicatorColor; //下标颜色
    public int indicatorHeight = 0; //下标高度
    public int indicatorOffsetY;
    /**
     * These are durations in milliseconds. setAnimationDuration changes the select and ambient
     * durations but never ambientHideDuration.
     */
    public int selectDuration = 350;
    public int ambientDuration = 350;
    public int ambientHideDuration = 400;
    public final Interpolator selectInterpolator = PathInterpolatorCompat.create(0.36f, 0.30f, 0.1f, 1.00f);
    public final Interpolator ambientShowInterpolator = PathInterpolatorCompat.create(0.25f, 0.35f, 0.25f, 1.f);
    public final Interpolator ambientHideInterpolator = PathInterpolatorCompat.create(0.01f, 0.01f, 0.25f, 1.f);
    /**
     * Both animators are created on the first animated select or deselect and then reused.
     */
    public ValueAnimator selectAnimator;
    public ValueAnimator deselectAnimator;
    public int currentColor;
    public boolean globalTheme = false;
    /**
     * This is true only outside domestic style 16 on an overseas build. In that case a minimum
     * height is set, the mode-1 indicator starts at x 0, and onMeasure remeasures the text.
     */
    public final boolean useMinHeight;
    /**
     * onDraw and getBaseY test the values 100 and 200.
     */
    public int tabLayoutArea = 100; //TabLayout 当前摆放区域，默认100
    /**
     * initAmbientAnimators creates these once, with endpoints fixed from the ambientRadius of that
     * moment. The show animator goes from 0 to the radius, and the hide animator goes back down to
     * 0.
     */
    public ValueAnimator ambientShowAnimator;
    public ValueAnimator ambientHideAnimator;
    public EffectDrawable ambientDrawable;
    public EffectDrawable borderDrawable;
    public boolean collapsingTabLayout = true;
    /**
     * This starts from the global setting and is forced to false under a global theme or outside
     * domestic style 16.
     */
    public boolean lightEffectEnabled = VLightEffectUtils.getGlobalLightEffectEnabled(getContext());
    /**
     * When true, the glow comes from the EffectDrawables. Otherwise it comes from a paint shadow
     * layer sized by shadowRadius.
     */
    public boolean newAmbientLight = VLightEffectUtils.isSupportNewAmbientLight();
    /**
     * Only the night-mode bits are kept, so onConfigurationChanged reacts to a day or night switch
     * alone.
     */
    public int uiMode;
    /**
     * updateAmbientColor fills both entries with indicatorColor, so the ambient gradient has a
     * single hue and varies only in alpha.
     */
    public final int[] ambientColors = new int[2];
    /**
     * updateColorsForUiMode points this at one of the two arrays below. It is a shared reference,
     * so editing it edits that array.
     */
    public float[] ambientAlphas = {0.3f, 0.2f};
    public final float[] ambientAlphasLight = {0.5f, 0.3f};
    public final float[] ambientAlphasDark = {0.3f, 0.2f};
    public final float[] ambientStops = {0, 1};
    public int ambientLightId;
    public float ambientTransitionX = 0;
    public float ambientTransitionY = 0;
    public StartOverEffectCallback startOverEffectCallback;
    public int[] innerBorderColors;

    public int animType = 0;
    /**
     * Set by setSelectedState. When false, setSelected jumps straight to the end state without
     * animating.
     */
    public boolean animated;
    public Context romContext;
    public TextView textView;
    /**
     * The ambient animators change this. It is used as the paint shadow radius only when
     * newAmbientLight is false.
     */
    public float shadowRadius = 0;
    /**
     * drawIndicator writes the width it last drew here, and updateLightEffects passes that value
     * to the ambient drawable.
     */
    public float indicatorWidth;
    public float currentTextWidth;
    public float[] lightPositions;
    public float ambientCenterX;
    public float ambientCenterY;
    public float ambientLightHeight;

    /**
     * 初始化下划线、文本字号、文本颜色参数
     */
    private void initFromContext(Context context) {
        // The global theme is read first so the checks below can turn light effects off for it.
        globalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        romContext = ResMapManager.byRomVer(context);
        if (globalTheme) {
            lightEffectEnabled = false;
        }
        //字号
        normalTextSize = getResources().getDimensionPixelOffset(TorviriaDimenRes.torviria_vtablayout_item_normal_text_size);
        selectTextSize = getResources().getDimensionPixelOffset(TorviriaDimenRes.torviria_vtablayout_item_select_text_size);

        indicatorRadius = VResUtils.getDimensionPixelSize(romContext, TabResources.getIndicatorRadius());
        ambientRadius = VResUtils.getDimensionPixelSize(romContext ,TabResources.getIndicatorShadow());
        // Light effects exist only in domestic style 16. There a collapsing layout reserves bottom
        // padding equal to the ambient radius, giving room for the glow below the indicator.
        if (!VRomVersionUtils.isDomesticStyle16(context)) {
            lightEffectEnabled = false;
        } else {
            if (collapsingTabLayout) {
                setPadding(0, 0, 0, (int) ambientRadius);
            }
        }

        indicatorHeight = VResUtils.getDimensionPixelSize(romContext, TabResources.getIndicatorHeight());
        // The stroke width matters only for the straight drawLine path. The rounded indicator uses
        // indicatorHeight directly.
        paint.setStrokeWidth(indicatorHeight);
        indicatorColor = a_2.c(romContext, ColorRes.torviria_vtablayout_item_indicator_color_rom13_0);

        paint.setColor(indicatorColor); //默认下划线绘制颜色
        indicatorOffsetY = getResources().getDimensionPixelOffset(TorviriaDimenRes.torviria_vtablayout_item_indicator_offset);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // romContext is needed here for the useMinHeight check, which runs before initFromContext
        // assigns it again.
        romContext = ResMapManager.byRomVer(context);
        useMinHeight = !VRomVersionUtils.isDomesticStyle16(romContext) && VReflectionUtils.isOverSeas();
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The alphas are chosen before initFromContext so that later ambient color updates use the
        // alphas for the current mode.
        updateColorsForUiMode(uiMode);
        this.initFromContext(context);
        setWillNotDraw(false); //让onDraw函数执行
        if (useMinHeight) {
            // The integer resource is a dp value that is converted to pixels.
            setMinimumHeight(VResUtils.dp2Px(VResUtils.getInteger(romContext,TabDimenRes.tab_sub_height_vos5_0)));
        }
    }

    public VTabItemStartOverImpl(Context context) {
        this(context, null);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setOffsetRange(float offsetStart, float offsetEnd) {
        // Despite the parameter names, these are the normal and selected text sizes. The text is
        // remeasured before restyling because updateTextStyle needs the new widths, and both calls
        // need textView to be bound.
        this.normalTextSize = offsetStart;
        this.selectTextSize = offsetEnd;
        updateTextMetrics();
        updateTextStyle();
    }

    public void setStartOverEffectCallback(StartOverEffectCallback startOverEffectCallback) {
        this.startOverEffectCallback = startOverEffectCallback;
    }

    @Override
    public void setSelectedState(boolean sel) {
        // This only sets whether the next setSelected animates. The selection itself is unchanged.
        animated = sel;
    }

    @Override
    public ImageView getIconView() {
        // This item has no icon view, and setIcon ignores its argument.
        return null;
    }

    public EffectDrawable getTabLayoutAmbientDrawable() {
        return ambientDrawable;
    }

    public void setTabLayoutAmbientDrawable(EffectDrawable ambientDrawable) {
        this.ambientDrawable = ambientDrawable;
    }

    public EffectDrawable getTabLayoutBorderDrawable() {
        return borderDrawable;
    }

    public void setTabLayoutBorderDrawable(EffectDrawable borderDrawable) {
        this.borderDrawable = borderDrawable;
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    /**
     * Each animator is built at most once. A later change to ambientRadius does not reach
     * animators that already exist.
     */
    public final void initAmbientAnimators() {
        if (ambientShowAnimator == null) {
            ambientShowAnimator = ValueAnimator.ofFloat(0, ambientRadius);
            ambientShowAnimator.setInterpolator(ambientShowInterpolator);
            ambientShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shadowRadius = ((Float) animation.getAnimatedValue());
                }
            });
        }
        if (ambientHideAnimator == null) {
            ambientHideAnimator = ValueAnimator.ofFloat(ambientRadius, 0);
            ambientHideAnimator.setInterpolator(ambientHideInterpolator);
            ambientHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shadowRadius = ((Float) animation.getAnimatedValue());
                    // Only the hide listener invalidates on each frame, which redraws the
                    // shrinking shadow as the pulse fades.
                    invalidate();
                }
            });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float indicatorY = getBaseY();

        // In mode 0 the indicator starts at the text's left edge, and it is drawn only in area
        // 100, or in area 200 on a newer ROM.
        if (animType == defaultAnimType) {
            if ((tabLayoutArea == 100) ||
                    (tabLayoutArea == 200 && VRomVersionUtils.isGreaterThanVos6_0(romContext))) {
                float startX = textView.getLeft(); //选中tab头部下划线起始位置
                float stopX; //选中tab头部下划线跟随移动的终止位置
                if (isSelected()) {
                    // A selected tab grows with the progress. For example, a selectTextWidth of
                    // 120 at progress 0.5 gives a stopX of 60.
                    stopX = selectProgress * selectTextWidth;
                    paint.setAlpha(255);
                } else {
                    // An unselected tab shows the full scaled width, capped at the text's content
                    // width, and fades with the progress. Progress 0.4 gives alpha 102, and
                    // progress 0 hides it.
                    stopX = Math.min(textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(), textScale * selectTextWidth);
                    paint.setAlpha((int) (255 * selectProgress));
                }
                // Domestic style 16 draws a trimmed rounded bar. Other styles draw a straight line
                // whose thickness is the stroke width.
                if (VRomVersionUtils.isDomesticStyle16(romContext)) {
                    drawIndicator(canvas, startX, stopX, indicatorY);
                } else {
                    canvas.drawLine(startX, indicatorY, stopX, indicatorY, paint);
                }
            }
        } else if (animType == 1) {

            // A positive lineWidth permanently overwrites the measured normal width that this mode
            // uses.
            if (lineWidth > 0) {
                normalTextWidth = lineWidth;
            }

            float startX = 0; //选中tab头部下划线起始位置
            // The indicator is centered under the text. For example, a text width of 200 and an
            // indicator width of 80 give a startX of 60 and a full stopX of 140. With useMinHeight
            // it starts at 0.
            if (!useMinHeight) {
                startX = (textView.getWidth() - normalTextWidth) / 2;
            }
            float stopX; //选中tab头部下划线跟随移动的终止位置
            if (isSelected()) {
                stopX = startX + selectProgress * normalTextWidth;   //跟随移动
            } else {
                stopX = startX + normalTextWidth;
            }
            paint.setAlpha(!isSelected() ? (int) (255 * selectProgress) : 255);
            if (VRomVersionUtils.isDomesticStyle16(romContext)) {
                drawIndicator(canvas, startX, stopX, indicatorY);
            } else {
                canvas.drawLine(startX, indicatorY, stopX, indicatorY, paint);
            }
        }
        super.onDraw(canvas);
    }

    public final void drawIndicator(Canvas canvas, float startX, float stopX, float indicatorY) {
        if (VRomVersionUtils.isDomesticStyle16(romContext)) {
            //国内风格：指示器宽度为文字宽度的80%，且不超过最大宽度
            float indicatorOffset = (stopX - startX) * 0.1f;
            float indicatorStartX = startX + indicatorOffset;
            float indicatorStopX = stopX - indicatorOffset;
            int maxIndicatorWidth = VResUtils.getDimensionPixelSize(romContext, TorviriaDimenRes.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
            indicatorWidth = indicatorStopX - indicatorStartX;
            if (indicatorWidth > maxIndicatorWidth) {
                indicatorStartX += (indicatorWidth - maxIndicatorWidth) / 2.0f;
                indicatorStopX = indicatorStartX + maxIndicatorWidth;
                indicatorWidth = maxIndicatorWidth;
            }
            // Nothing is drawn for a zero or inverted span, as at progress 0 when selection
            // begins.
            if (indicatorStopX <= indicatorStartX) {
                return;
            }
            // The ambient glow is drawn before the bar so it sits underneath. The border drawn
            // after it lies on top.
            if (ambientDrawable != null && isSelected() && newAmbientLight) {
                ambientDrawable.draw(canvas);
            }
            if (!newAmbientLight) {
                // The shadow layer stays set on the shared paint, so later draws with this paint
                // carry it too.
                paint.setShadowLayer(shadowRadius, 0, 0, indicatorColor);
            }
            canvas.drawRoundRect(indicatorStartX, indicatorY - indicatorHeight / 2.0f, indicatorStopX, indicatorY + indicatorHeight / 2.0f, indicatorRadius, indicatorRadius, paint);
            if (borderDrawable != null && isSelected() && newAmbientLight) {
                // The translation puts the border's origin at the bar's top-left corner, and
                // restoreToCount undoes it.
                int saveCount = canvas.save();
                canvas.translate(indicatorStartX, indicatorY - indicatorHeight / 2f);
                borderDrawable.setPosition((int) indicatorWidth, indicatorHeight).draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        } else {
            //其他风格：指示器宽度为文字宽度的100%
            canvas.drawRoundRect(startX, indicatorY - indicatorHeight / 2.0f, stopX, indicatorY + indicatorHeight / 2.0f, indicatorRadius, indicatorRadius, paint);
        }
    }

    private float getBaseY() {
        float base;
        // In areas other than 100 outside style 16, the line's center sits half a stroke above the
        // view's bottom edge, so the line touches that edge.
        if (tabLayoutArea != 100 && !VRomVersionUtils.isDomesticStyle16(romContext)) {
            base = getHeight() - indicatorHeight / 2f;
        } else if (VRomVersionUtils.isDomesticStyle16(romContext)) {
            // In style 16 the rounded bar is centered at the offset below the text.
            base = textView.getBottom() + indicatorOffsetY;
        } else {
            // The center is placed half a stroke lower plus 1 pixel, so the line's top edge lies
            // offsetY + 1 below the text.
            base = textView.getBottom() + indicatorOffsetY + indicatorHeight / 2f + 1;
        }
        return base;
    }

    public final void updateColorsForUiMode(int uiMode) {
        // 32 equals Configuration.UI_MODE_NIGHT_YES, so night mode selects ambientAlphasLight.
        if (uiMode == 32) {
            ambientAlphas = ambientAlphasLight;
        } else {
            ambientAlphas = ambientAlphasDark;
        }
    }

    /**
     * This interpolates each ARGB channel linearly after clamping fraction to the range 0 to 1.
     * For example, 0.5 from 0xFF000000 to 0xFFFFFFFF gives round(127.5) = 128 per channel, which
     * is 0xFF808080.
     */
    public final int blendColor(float fraction, int s, int e) {
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }
        // The & 0xFF mask removes the sign bits that the shift copies in from a high alpha byte.
        float sa = (s >> 24) & 0xFF;
        float sr = (s >> 16) & 0xFF;
        float sg = (s >> 8) & 0xFF;
        float sb = s & 0xFF;

        float ea = (e >> 24) & 0xFF;
        float er = (e >> 16) & 0xFF;
        float eg = (e >> 8) & 0xFF;
        float eb = e & 0xFF;

        int a = Math.round(sa + (ea - sa) * fraction);
        int r = Math.round(sr + (er - sr) * fraction);
        int g = Math.round(sg + (eg - sg) * fraction);
        int b = Math.round(sb + (eb - sb) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The stored uiMode is compared and updated only while an ambient drawable exists.
        if (ambientDrawable != null) {
            int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiMode != newUiMode) {

                // 更新颜色配置并传给 EffectDrawable
                updateColorsForUiMode(newUiMode);
                uiMode = newUiMode;
                ambientDrawable.setGradientColors(ambientLightId, ambientColors, ambientAlphas, ambientStops);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        //设置textview颜色
        textView = (TextView) findViewById(IdRes.tab_text);
        // These read the enabled and the enabled-plus-selected colors from the state list, falling
        // back to the current text color.
        normalColor = textView.getTextColors().getColorForState(FrameLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        currentColor = normalColor;
        selectColor = textView.getTextColors().getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());

        // Style 16 takes the selected color from a resource and turns off child clipping so the
        // glow can extend past the text.
        if (VRomVersionUtils.isDomesticStyle16(romContext)) {
            selectColor = VResUtils.getColor(romContext, ColorRes.torviria_vtablayout_item_select_color_rom16_0);
            setClipChildren(false);
        }

        // The normal color is always replaced by the resource, so the state-list value above
        // survives only in currentColor until the next updateTextStyle.
        normalColor = VResUtils.getColor(romContext, ColorRes.torviria_vtablayout_item_normal_color_rom13_0);

        if (globalTheme) {
            // Under a global theme the colors are looked up by resource name, and the indicator
            // paint is updated to match.
            selectColor = VResUtils.getColor(romContext, VGlobalThemeUtils.getGlobalIdentifier(romContext, "text_menu_color", "color", "vivo"));
            currentColor = normalColor = VResUtils.getColor(romContext, VGlobalThemeUtils.getGlobalIdentifier(romContext, "vigour_tmbsel_text_color_light", "color", "vivo"));
            indicatorColor = VResUtils.getColor(romContext, VGlobalThemeUtils.getGlobalIdentifier(romContext, "title_btn_text_defualt_normal_light", "color", "vivo"));
            paint.setColor(indicatorColor);
        }

        VTextWeightUtils.setTextWeight65(textView);

        //添加文本监听器，在文本改变时重新测量文字宽度
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remeasuring on every change keeps the width endpoints right for the new label.
                updateTextMetrics();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        textView.setEllipsize(TextUtils.TruncateAt.END);

        //取消自身及父布局的裁剪
        post(new Runnable() {
            @Override
            public void run() {
                disableClipping();
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView != null) {
            // The height adds the indicator and glow space to the text's scaled height. For
            // example, 60 × 1.2 + offset 4 + height 3 + radius 10 gives 89.
            int defaultHeight = (int) (getMeasuredHeight() * textView.getScaleY()) + indicatorOffsetY + indicatorHeight + (int) ambientRadius;   //测量自身高度
            // The later assignments win, so mode 1 overrides the non-collapsing height, which
            // overrides the computed one.
            if (!collapsingTabLayout) {
                defaultHeight = VResUtils.getDimensionPixelSize(getContext(), TorviriaDimenRes.torviria_vtablayout_coordinator_main_height_rom16_0);
            }
            if (animType == 1) {
                defaultHeight = VResUtils.dp2Px(VResUtils.getInteger(romContext, TabDimenRes.tab_sub_height_rom16_0));
            }
            setMeasuredDimension(getMeasuredWidth(), defaultHeight);
        }
        if (useMinHeight) {
            updateTextMetrics();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Restyling after a size change reapplies the pivots and minimum width for the new layout.
        updateTextStyle();
    }


    /**
     * All three conditions must hold: a visible indicator, a nonzero glow radius and light effects
     * turned on.
     */
    public final boolean canDrawEffects() {
        return (indicatorHeight > 0 && ambientRadius > 0 && lightEffectEnabled);
    }

    public final void updateTextStyle() {
        // This runs on every animator frame, so keep it cheap.
        currentColor = blendColor(selectProgress, normalColor, selectColor);
        textView.setTextColor(currentColor);
        if (animType == 0) {

            // For example, sizes 14 and 18 at progress 0.5 give a scale of 1 + 0.5 × 4/14, about
            // 1.143. normalTextSize must be nonzero.
            textScale = 1 + selectProgress * ((selectTextSize - normalTextSize) / normalTextSize);

            int baseline = textView.getBaseline();
            // A non-positive baseline, as before layout, leaves the pivot as it is. Otherwise
            // scaling keeps the baseline fixed.
            if (baseline > 0) {
                textView.setPivotY(baseline);
            }
            textView.setScaleX(textScale);
            textView.setScaleY(textScale);
            currentTextWidth = normalTextWidth + selectProgress * (selectTextWidth - normalTextWidth);
            // The pivot is at the start edge, so the text grows away from it. For RTL that is the
            // right end of the current width.
            textView.setPivotX(isRtlLayout(textView) ? currentTextWidth : 0);
            // The minimum width reserves layout room for the interpolated, scaled text width.
            textView.setMinWidth((int) currentTextWidth);
        }
        requestLayout();
    }

    /**
     * A null array, null entries and idle animators are skipped. isStarted also catches animators
     * that are still in their start delay.
     */
    public final void cancelAnimators(Animator... animators) { // 合并取消所有动画
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            if (animator != null && (animator.isStarted() || animator.isRunning())) {
                animator.cancel();
            }
        }
    }

    /**
     * This trims the span the same way drawIndicator does, but caps the maximum width only in mode
     * 0. For example, 0 to 200 becomes 20 to 180, and with a maximum of 100 it becomes 50 to 150.
     * An inverted result becomes a 0.5 pixel span.
     */
    public final float[] computeIndicatorBounds(float left, float right) {
        float[] bounds = new float[]{left, right};
        if (VRomVersionUtils.isDomesticStyle16(romContext)) {
            float indicatorOffset = 0.1f;
            final float span = (bounds[1] - bounds[0]) * indicatorOffset;
            bounds[0] += span;
            bounds[1] -= span;
            if (animType == defaultAnimType) {
                int maxIndicatorWidth = VResUtils.getDimensionPixelSize(romContext, TorviriaDimenRes.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
                if (bounds[1] - bounds[0] > maxIndicatorWidth) {
                    final float adjust = (bounds[1] - bounds[0] - maxIndicatorWidth) / 2.0f;
                    bounds[0] += adjust;
                    bounds[1] = bounds[0] + maxIndicatorWidth;
                }
            }
        }
        if (bounds[1] < bounds[0]) {
            bounds[1] = bounds[0] + 0.5f;
        }
        return bounds;
    }

    @Override
    public void setAnimType(int type) {
        animType = type;
        // Mode 1 shrinks the ambient height and offsets to 0.75. For example, a height of 40
        // becomes 30.
        float scale = (animType == defaultAnimType) ? 1f : 0.75f;
        ambientLightHeight = scale * VResUtils.getDimensionPixelSize(romContext, TorviriaDimenRes.torviria_vtablayout_ambient_light_height);

        ambientTransitionX = scale * VResUtils.getInteger(romContext, TabDimenRes.tab_effect_transition_x);
        ambientTransitionY = scale * VResUtils.getInteger(romContext, TabDimenRes.tab_effect_transition_y);
    }

    @Override
    public void setAnimationDuration(int duration) {
        // Animators that already exist get the new duration right away, and new ones pick it up
        // from these fields when they start.
        selectDuration = duration;
        ambientDuration = duration;
        if (selectAnimator != null) {
            selectAnimator.setDuration(duration);
        }
        if (deselectAnimator != null) {
            deselectAnimator.setDuration(duration);
        }
    }

    public void setCollapsingTabLayout(boolean collapsingTabLayout) {
        this.collapsingTabLayout = collapsingTabLayout;
        // Only false has an effect. Setting true later does not restore the padding or the
        // indicator height.
        if (!this.collapsingTabLayout) {
            indicatorHeight = VResUtils.getDimensionPixelSize(romContext, TorviriaDimenRes.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            // The extra bottom padding applies only to overseas builds in style 16, and is 0
            // otherwise.
            setPadding(0, 0, 0, VReflectionUtils.isOverSeas() && VRomVersionUtils.isDomesticStyle16(romContext) ?
                    VResUtils.dp2Px(VResUtils.getInteger(romContext, TabDimenRes.tab_main_title_start_over_padding_bottom)) : 0);
            // Passing the height through setIndicatorHeight also updates the stroke width and
            // redraws.
            setIndicatorHeight(indicatorHeight = VResUtils.getDimensionPixelSize(romContext, TorviriaDimenRes.torviria_vtablayout_item_indicator_expand_height_rom_16_0));
            updateTextStyle();
        }
    }

    @Override
    public void setColors(ColorStateList colors) {
        // Both endpoint colors come from the new list and are applied at once, so textView must
        // already be bound.
        normalColor = colors.getColorForState(FrameLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        currentColor = normalColor;
        selectColor = colors.getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        updateTextStyle();
    }

    @Override
    public void setFollowNightSystemColor(boolean isFollow) {
        TabItemSetters.applyFollowNightColor(this, isFollow);
    }

    @Override
    public void setFollowSystemColor(boolean isFollow) {
        TabItemSetters.applyFollowSystemColor(this, isFollow);
    }

    public void setIcon(Drawable icon) {
    }

    @Override
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // The ambient gradient is updated first so the glow keeps the indicator's new color.
        updateAmbientColor();
        paint.setColor(this.indicatorColor);
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        paint.setStrokeWidth(this.indicatorHeight);
        invalidate();
    }

    @Override
    public void setIndicatorOffsetY(int offset) {
        this.indicatorOffsetY = offset;
        invalidate();
    }

    public void setInnerBorderEffectColors(int... colors) {
        // The array is stored as given and read by updateLightEffects.
        this.innerBorderColors = colors;
    }

    @Override
    public void setLightEffectEnable(boolean enable) {
        // Nothing is redrawn here. The flag takes effect at the next selection through
        // canDrawEffects.
        lightEffectEnabled = enable;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // Skipping a repeated state avoids restarting the animations and the callback.
        if (selected == isSelected()) {//相同
            return;
        }
        if (startOverEffectCallback != null) {
            // The callback runs before any change, so isSelected() still reports the old state
            // inside it.
            startOverEffectCallback.onTabSelectChange(VTabItemStartOverImpl.this);
        }
        if (VRomVersionUtils.getMergedRomVersion(romContext) > 15) {
            if (animType == 0 && !VRomVersionUtils.isOverSeas()) {
                // updateTextMetrics measures with the regular weight, and then the weight for the
                // new state is applied. Reversing this order would measure the wrong weight.
                updateTextMetrics();
                setTextWeight(selected);
            }
        }
        textView.setSelected(selected); //设置textview的选中状态

        // Without animation, any running animators stop and the end state is applied at once.
        // Light effects are not updated on this path.
        if (!animated) {
            cancelAnimators(selectAnimator, deselectAnimator);
            selectProgress = selected ? 1f : 0f;
            updateTextStyle();
            super.setSelected(selected);
            return;
        }
        if (selected) {
            if (canDrawEffects()) {
                initAmbientAnimators();
            }

            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(selectInterpolator);
                selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The name "progress" must match the PropertyValuesHolder set before
                        // start.
                        selectProgress = (float) animation.getAnimatedValue("progress");
                        updateTextStyle();
                        updateLightEffects();
                    }
                });
                selectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // A cancel and a normal end are handled the same way: the ambient drawable
                        // starts its animation and the border hides.
                        if (ambientDrawable != null) {
                            ambientDrawable.startAnimation(ambientLightId);
                        }
                        if (borderDrawable != null) {
                            borderDrawable.hide();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (ambientDrawable != null) {
                            ambientDrawable.startAnimation(ambientLightId);
                        }
                        if (borderDrawable != null) {
                            borderDrawable.hide();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (ambientDrawable != null) {
                            ambientDrawable.setEffectType(ambientLightId);
                        }
                        if (borderDrawable != null) {
                            borderDrawable.show();
                        }
                    }
                });
            }
            // The opposite animator is cancelled so the two don't both write selectProgress.
            if (deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
            }
            // This always runs from 0 to 1, so a select that interrupts a deselect starts again
            // from 0.
            PropertyValuesHolder p = PropertyValuesHolder.ofFloat("progress", 0f, 1f);
            selectAnimator.setValues(p);
            selectAnimator.setDuration(selectDuration);
            selectAnimator.start();

            // Together these make a pulse. The shadow grows to ambientRadius over ambientDuration,
            // then the hide animator, delayed by that same duration, shrinks it over
            // ambientHideDuration.
            if (canDrawEffects()) {
                if (ambientShowAnimator != null) {
                    ambientShowAnimator.setDuration(ambientDuration);
                    ambientShowAnimator.start();
                }
                if (ambientHideAnimator != null) {
                    ambientHideAnimator.setStartDelay(ambientDuration);
                    ambientHideAnimator.setDuration(ambientHideDuration);
                    ambientHideAnimator.start();
                }
            }

        } else {
            if (deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(selectInterpolator);
                deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        selectProgress = (float) animation.getAnimatedValue("progress");
                        updateTextStyle();
                    }
                });
            }
            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }
            // Any glow in progress is stopped and its radius cleared straight away.
            if (ambientShowAnimator != null && ambientShowAnimator.isRunning()) {
                ambientShowAnimator.cancel();
                shadowRadius = 0;
            }
            if (ambientHideAnimator != null) {
                ambientHideAnimator.cancel();
                shadowRadius = 0;
            }
            PropertyValuesHolder p = PropertyValuesHolder.ofFloat("progress", 1f, 0f);
            deselectAnimator.setValues(p);
            deselectAnimator.setDuration(selectDuration);
            deselectAnimator.start();
        }
        // The super state is set last, so until this line isSelected() reports the old selection.
        super.setSelected(selected);
    }

    public void setTabLayoutAmbientLightId(int ambientLightId) {
        this.ambientLightId = ambientLightId;
    }

    @Override
    public void setTabLayoutArea(int tabLayoutArea) {
        this.tabLayoutArea = tabLayoutArea;
    }

    @Override
    public void setText(CharSequence text) {
        // This is ignored until onFinishInflate binds textView.
        if (textView != null) {
            textView.setText(text);
        }
    }

    public final void updateAmbientColor() {
        if (ambientDrawable == null) {
            return;
        }
        ambientColors[0] = indicatorColor;
        ambientColors[1] = indicatorColor;
        ambientDrawable.setGradientColors(ambientLightId, ambientColors, ambientAlphas, ambientStops);
    }

    public final void updateLightEffects() {
        updateAmbientColor();
        if (textView == null) {
            return;
        }
        float left = textView.getLeft(); //选中tab头部下划线起始位置
        // This matches the right edge onDraw uses in mode 0, so the glow tracks the growing
        // indicator.
        float right = selectProgress * selectTextWidth;
        float[] indicatorBounds = computeIndicatorBounds(left, right);
        // This local width only positions the center. The width sent to the drawable is the field
        // that drawIndicator last wrote.
        float indicatorWidth = indicatorBounds[1] - indicatorBounds[0];
        if (ambientDrawable != null) {
            float baseY = getBaseY();
            float ambientWith = indicatorBounds[0] + indicatorWidth / 2f;
            ambientCenterX = ambientWith + ambientTransitionX;
            // The glow is centered at the bar's lower edge, shifted by the transition offsets.
            ambientCenterY = baseY + indicatorHeight / 2f + ambientTransitionY;
            ambientDrawable.setGradientColors(ambientLightId, ambientColors, ambientAlphas, ambientStops)
                    .setAmbientParams(ambientLightId, this.indicatorWidth, ambientLightHeight, ambientCenterX, ambientCenterY);
        }
        if (borderDrawable != null) {
            lightPositions = VLightEffectUtils.calculatePositions(this.indicatorWidth, indicatorHeight);
            borderDrawable.setColors(innerBorderColors, lightPositions).setOffset(indicatorRadius, indicatorRadius);
        }
    }

    public final void updateTextMetrics() {
        // This is done before measuring, so measurement sees the TextView's current setup.
        VTabLayout.disableFLayout2(romContext, textView);
        if (animType == defaultAnimType) {
            if (VRomVersionUtils.getMergedRomVersion(romContext) > 15) {
                if (!VRomVersionUtils.isOverSeas()) {
                    // Both widths are measured at the regular weight.
                    setTextWeight(false);
                }
            }
            // The paint size is switched to measure both widths and is left at normalTextSize, so
            // the selected size on screen comes only from scaling.
            textView.getPaint().setTextSize(selectTextSize);
            int maxWidth = textView.getMaxWidth();
            selectTextWidth = Math.min(textView.getPaint().measureText(textView.getText().toString()), maxWidth);
            textView.getPaint().setTextSize(normalTextSize);
            normalTextWidth = Math.min(textView.getPaint().measureText(textView.getText().toString()), maxWidth); //测量文本宽度
            // The minimum width matches the current state's endpoint until updateTextStyle takes
            // over.
            textView.setMinWidth((int) (isSelected() ? selectTextWidth : normalTextWidth));
        }
        requestLayout();
    }

    private void setTextWeight(boolean isSel) {
        if (isSel) {
            // Weight 70 is used for the selected state and 60 otherwise.
            VTextWeightUtils.setTextWeightRom14(textView, 70);
        } else {
            VTextWeightUtils.setTextWeightRom14(textView, 60);
        }
    }

    public boolean isRtlLayout(TextView textView) {
        // Either RTL text or a global RTL layout puts the scale pivot on the right.
        return VStringUtils.isTextRtl(textView) || VDisplayUtils.isRtl();
    }

    public final void disableClipping() {
        // This reaches only the direct parent, letting the glow and scaled text draw outside these
        // bounds.
        super.setClipToPadding(false);
        super.setClipChildren(false);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            final ViewGroup parentGroup = (ViewGroup) parent;
            parentGroup.setClipToPadding(false);
            parentGroup.setClipChildren(false);
        }
    }
}
