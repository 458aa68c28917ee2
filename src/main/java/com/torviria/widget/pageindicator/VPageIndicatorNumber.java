/*
 * Shows the current page as two numbers in left and right TextViews inflated from a layout: the
 * selected position plus one, and the total count. The two numbers swap sides when both the system
 * layout is right-to-left and followRtl is set. Position and count come from XML defaults, from
 * setSelection/setCount, or from a ViewPager or ViewPager2 that is either bound directly or found
 * by id in ancestor layouts on attach. Pager callbacks funnel through one PageListener into
 * updatePositionAndCount, which redraws only on change. Pager listeners are removed on detach and
 * re-added on attach. Text color is chosen by applyThemeColor unless setTextColor has fixed it.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.pageindicator.IndicatorColorRes;
import app.pageindicator.PageIndicatorIdRes;
import com.vivo.minigamecenter.R;
import app.pageindicator.PageIndicatorStringRes;
import app.pageindicator.PageIndicatorStyleable;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import grid.GridManager;

import gridrule.GridRule;
import gridrule.GridRuleProvider;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class VPageIndicatorNumber extends RelativeLayout implements GridRuleProvider {
    /**
     * -1 means no pager is configured; read from XML, replaced by the bound pager's id in
     * bindViewPager, and used by bindPagersFromParent to decide whether to keep climbing.
     */
    public int viewPagerId = -1;
    public ViewPager viewPager = null;
    /**
     * Created lazily by getPageChangeListener and kept, so the identical instance can be removed
     * on detach and added again on attach.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = null;
    public ViewPager.OnAdapterChangeListener adapterChangeListener = null;

    public int viewPager2Id = -1;
    public ViewPager2 viewPager2 = null;
    public ViewPager2.OnPageChangeCallback pageChangeCallback = null;

    public TextView centerText;
    public TextView leftText;
    public TextView rightText;

    /**
     * Only when both flags are true are the numbers swapped; isRtl is rechecked in
     * onConfigurationChanged.
     */
    public boolean followRtl = false;
    public boolean isRtl = false;
    /**
     * -1 in textColorRes means no color resource. -1 in textColor means no explicit color, so
     * theme colors still apply, unless textColorSet records one given through setTextColor.
     */
    public int textColorRes = -1;
    public int textColor = -1;
    private boolean textColorSet = false;

    public boolean globalTheme = false;

    /**
     * Consulted in applyThemeColor only when isOverSeas is also true at that moment.
     */
    public boolean followSystemColor = VReflectionUtils.isOverSeas();

    /**
     * Zero-based; initView replaces the -1 with the indicatorSelect attribute, which defaults to
     * 0.
     */
    public int selectedPosition = -1;
    public int count = 0;

    /**
     * Shared by both pager kinds so ViewPager and ViewPager2 callbacks update the numbers the same
     * way.
     */
    public final PageListener pageListener = new PageListener() {
        @Override
        public void onPageSelected(int position) {
            updatePositionAndCount(position, getCount());
        }

        @Override
        public void onPageScrolled2(int position, float positionOffset) {
            // The shown page flips once the scroll passes halfway: position 2 with offset 0.6
            // selects 3 and displays 4, while an offset of 0.4 keeps 2 and displays 3.
            if (positionOffset > 0.5f) {
                updatePositionAndCount(position + 1, getCount());
            } else {
                updatePositionAndCount(position, getCount());
            }
        }

        @Override
        public void onScrollStateChanged(boolean isScrolling) {

        }
    };

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().findRule(getView());
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // Inflation must come first, because the findViewById calls below look among the inflated
        // children.
        updateNumberTextViews(context);
        centerText = findViewById(PageIndicatorIdRes.tv_center);
        leftText = findViewById(PageIndicatorIdRes.tv_left);
        rightText = findViewById(PageIndicatorIdRes.tv_right);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, PageIndicatorStyleable.VPageIndicatorNumber);
        viewPagerId = typedArray.getResourceId(PageIndicatorStyleable.VPageIndicatorNumber_indicatorViewPager, -1);
        viewPager2Id = typedArray.getResourceId(PageIndicatorStyleable.VPageIndicatorNumber_indicatorViewPager2, -1);
        selectedPosition = typedArray.getInt(PageIndicatorStyleable.VPageIndicatorNumber_indicatorSelect, 0);
        count = typedArray.getInt(PageIndicatorStyleable.VPageIndicatorNumber_indicatorCount, 0);
        isRtl = VDisplayUtils.isRtl();
        followRtl = typedArray.getBoolean(PageIndicatorStyleable.VPageIndicatorNumber_followRtl, false);

        // 未设置的情况下，使用默认颜色资源；设置了之后，就使用设置的值
        textColorRes = IndicatorColorRes.torviria_vpageindicator_text_color;
        int xmlColorRes = typedArray.getResourceId(PageIndicatorStyleable.VPageIndicatorNumber_android_textColor, -1);
        // getResourceId gives -1 when android:textColor is a literal color rather than a resource;
        // the literal is then read, and a value of 0 counts as absent, so the default resource
        // stays. A literal sets only the text views, not the textColor field, so applyThemeColor
        // still runs for it.
        if (xmlColorRes == -1) {
            int xmlColor = typedArray.getColor(PageIndicatorStyleable.VPageIndicatorNumber_android_textColor, 0);
            VLogUtils.d("initView xmlColor : " + Integer.toHexString(xmlColor));
            if(xmlColor != 0) {
                textColorRes = -1;
                setTextColorInternal(xmlColor);
            }
        } else {
            textColorRes = xmlColorRes;
        }
        typedArray.recycle();
        // Theme color is applied after the XML color, so a global or dynamic theme can replace it
        // unless setTextColor has been called.
        applyThemeColor();
        //设置默认字体粗细
        updateTextWeight();
        updateNumberText();
    }

    public final void updatePositionAndCount(int selectedPos, int count) {
        // An unchanged pair returns early, so repeated scroll callbacks with the same values do
        // not reformat the text.
        if (selectedPos == selectedPosition && count == this.count) {
            return;
        }
        this.selectedPosition = selectedPos;
        this.count = count;
        updateNumberText();
    }

    /**
     * Returns null when the id is -1, the group has no children, nothing matches, or the match is
     * the other pager kind. findViewById searches every descendant, so siblings of this indicator
     * are found. The cast is unchecked, so T must agree with pager2.
     */
    public final <T extends View> T findPager(ViewGroup viewParent, int pagerId, boolean pager2) {
        T pager = null;
        if (-1 == pagerId) {
            return null;
        }
        if (viewParent.getChildCount() > 0) {
            View view = viewParent.findViewById(pagerId);
            if (view != null) {
                if (pager2 && view instanceof ViewPager2) {
                    pager = (T) view;
                } else if (!pager2 && view instanceof ViewPager) {
                    pager = (T) view;
                }
            }
        }

        return pager;
    }

    /**
     * Only the pager kind chosen by pager2 is cleared; the listener objects are kept for reuse,
     * and nulling the pager field lets the next bind start fresh.
     */
    public void clearPagerListeners(boolean pager2) {
        if (pager2) {
            if (this.viewPager2 != null) {
                if (this.pageChangeCallback != null) {
                    this.viewPager2.unregisterOnPageChangeCallback(this.pageChangeCallback);
                }
                this.viewPager2 = null;
            }
        } else {
            if (this.viewPager != null) {
                if (this.pageChangeListener != null) {
                    this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
                }
                if (this.adapterChangeListener != null) {
                    this.viewPager.removeOnAdapterChangeListener(this.adapterChangeListener);
                }
                this.viewPager = null;
            }
        }
    }

    // 在父布局中逐级向上查找并绑定配置的ViewPager/ViewPager2
    public final void bindPagersFromParent(ViewParent parent) {
        // Recursion stops at a parent that is not a ViewGroup or that has no children, and it
        // climbs only while a configured id still has no pager. A pager already found lower down
        // is found again higher up and rebound, which bindViewPager tolerates.
        if (parent instanceof ViewGroup) {
            ViewGroup viewParent = (ViewGroup) parent;
            if (viewParent.getChildCount() > 0) {
                ViewPager tempViewPager = findPager(viewParent, this.viewPagerId, false);
                ViewPager2 tempViewPager2 = findPager(viewParent, this.viewPager2Id, true);
                if (tempViewPager != null) {
                    bindViewPager(tempViewPager, false);
                }
                if (tempViewPager2 != null) {
                    bindViewPager(tempViewPager2, true);
                }
                if ((-1 != this.viewPagerId && tempViewPager == null) || (-1 != this.viewPager2Id && tempViewPager2 == null)) {
                    bindPagersFromParent(parent.getParent());
                }
            }
        }
    }

    public void initSkinAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pager kept from before a detach gets its listeners back.
        if (this.viewPager != null) {
            bindViewPager(this.viewPager, false);
        }
        if (this.viewPager2 != null) {
            bindViewPager(this.viewPager2, true);
        }
        // The id search runs after the rebind above and may bind the same pager again;
        // bindViewPager removes before adding, so listeners are not doubled.
        bindPagersFromParent(getParent());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listeners go, so the pager no longer holds this view; the pagers are kept for a
        // later attach.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
            this.viewPager.removeOnAdapterChangeListener(this.adapterChangeListener);
        }
        if (this.viewPager2 != null) {
            this.viewPager2.unregisterOnPageChangeCallback(this.pageChangeCallback);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Recomputes the theme color whenever visibility changes for this view or an ancestor.
        applyThemeColor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posting runs the check later on the UI thread, after the current configuration dispatch
        // has finished; the text is rebuilt only when the RTL state actually flips.
        this.post(new Runnable() {
            @Override
            public void run() {
                boolean newRtl = VDisplayUtils.isRtl();
                if (isRtl != newRtl) {
                    VLogUtils.d("onConfigurationChanged isRtl : " + isRtl + " to " + newRtl);
                    isRtl = newRtl;
                    updateNumberText();
                }
                applyThemeColor();
            }
        });
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The description uses one-based numbers, e.g. selected 0 of 5 passes 1 and 5; the click
        // action is removed and the node is marked not clickable, so the indicator is announced as
        // non-interactive.
        info.setContentDescription(VResUtils.getString(getContext(), PageIndicatorStringRes.torviria_page_indicator_accessibility_click, getSelectedPosition() + 1, getCount()));
        String viewClassName = getResources().getString(PageIndicatorStringRes.torviria_page_indicator_accessibility_name);
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", viewClassName);
        info.setClickable(false);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
    }

    /**
     * centerText is colored as well, although updateNumberText never sets its text.
     */
    public final void setTextColorInternal(int color) {
        centerText.setTextColor(color);
        leftText.setTextColor(color);
        rightText.setTextColor(color);
    }

    /**
     * Without a pager or an adapter, both values fall back to 0, so both numbers show "0".
     * requestLayout follows because the text width may have changed.
     */
    public final void updateState(boolean pager2) {
        int tempSelectedPos = 0;
        int tempCount = 0;
        if (pager2) {
            if (this.viewPager2 != null && this.viewPager2.getAdapter() != null) {
                tempSelectedPos = this.viewPager2.getCurrentItem();
                tempCount = this.viewPager2.getAdapter().getItemCount();
            }
        } else {
            if (this.viewPager != null && this.viewPager.getAdapter() != null) {
                tempSelectedPos = this.viewPager.getCurrentItem();
                tempCount = this.viewPager.getAdapter().getCount();
            }
        }
        updatePositionAndCount(tempSelectedPos, tempCount);
        VLogUtils.d("VPageIndicatorNumber", "updateState, selectedPos = " + tempSelectedPos + ", mCount = " + getCount());
        requestLayout();
    }

    public void bindViewPager(ViewGroup viewPager, boolean pager2) {
        // Clearing first means that rebinding the same pager, or switching to another, never
        // leaves an old listener registered.
        clearPagerListeners(pager2);
        if (null != viewPager) {
            if (pager2) {
                this.viewPager2 = (ViewPager2) viewPager;
                this.viewPager2.registerOnPageChangeCallback(getPageChangeCallback());
                // Copying the id keeps later ancestor searches pointed at the pager that is
                // actually bound.
                this.viewPager2Id = this.viewPager2.getId();
            } else {
                this.viewPager = (ViewPager) viewPager;
                this.viewPager.addOnPageChangeListener(getPageChangeListener());
                // Only the ViewPager path listens for adapter swaps; ViewPager2 gets no equivalent
                // callback here.
                this.viewPager.addOnAdapterChangeListener(getAdapterChangeListener());
                this.viewPagerId = this.viewPager.getId();
            }
        }
        // Reads the pager's current item and count at once, instead of waiting for the first
        // callback.
        updateState(pager2);
    }

    public final void updateTextWeight() {
        // The weight depends only on isOverSeas and is applied to all three text views alike.
        if (VReflectionUtils.isOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(centerText, 400);
            VTextWeightUtils.setTextWeightCustom(leftText, 400);
            VTextWeightUtils.setTextWeightCustom(rightText, 400);
        } else {
            VTextWeightUtils.setTextWeightCustom(centerText, 50);
            VTextWeightUtils.setTextWeightCustom(leftText, 50);
            VTextWeightUtils.setTextWeightCustom(rightText, 50);
        }
    }

    public final boolean isRtlLayout() {
        return isRtl && followRtl;
    }

    public final void updateNumberText() {
        // The "#" pattern prints whole numbers without grouping, using the default locale's
        // symbols.
        final DecimalFormat formatter = new DecimalFormat("#", new DecimalFormatSymbols());
        int leftNum = getSelectedPosition() + 1;
        int rightNum = getCount();
        // With count 0 the left number is forced to 0, whatever selectedPosition holds, so an
        // empty pager shows 0 and 0.
        if (getCount() == 0) {
            leftNum = 0;
        }
        // Example: selected 2 of 5 shows "3" on the left and "5" on the right, and the reverse
        // when isRtlLayout is true.
        if (isRtlLayout()) {
            leftText.setText(formatter.format(rightNum));
            rightText.setText(formatter.format(leftNum));
        } else {
            rightText.setText(formatter.format(rightNum));
            leftText.setText(formatter.format(leftNum));
        }
    }

    public final ViewPager.OnPageChangeListener getPageChangeListener() {
        if (this.pageChangeListener == null) {
            this.pageChangeListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageListener.onPageScrolled2(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    pageListener.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any state other than idle, dragging or settling, is reported as scrolling.
                    pageListener.onScrollStateChanged(state != ViewPager.SCROLL_STATE_IDLE);
                }
            };
        }
        return this.pageChangeListener;
    }

    public final ViewPager.OnAdapterChangeListener getAdapterChangeListener() {
        if (adapterChangeListener == null) {
            adapterChangeListener = new ViewPager.OnAdapterChangeListener() {

                @Override
                public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                    updateState(false);
                }
            };
        }
        return adapterChangeListener;
    }

    public final ViewPager2.OnPageChangeCallback getPageChangeCallback() {
        if (this.pageChangeCallback == null) {
            this.pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    VLogUtils.d("onPageScrolled position : " + position + " positionOffset：" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels);
                    pageListener.onPageScrolled2(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    VLogUtils.d("onPageSelected position : " + position);
                    pageListener.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    VLogUtils.d("onPageScrollStateChanged state : " + state);
                    pageListener.onScrollStateChanged(state != ViewPager2.SCROLL_STATE_IDLE);
                }
            };
        }
        return this.pageChangeCallback;
    }

    public void updateNumberTextViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.torviria_page_indicator_number, this, true);
    }

    public final void applyThemeColor() {
        // Once setTextColor has run, the method returns at once, so explicit colors survive theme,
        // visibility and configuration changes.
        if (textColor != -1 || textColorSet) {
            return;
        }
        // The global theme is used only when it is applied and the merged ROM version is at least
        // 14.0.
        globalTheme = VGlobalThemeUtils.isApplyGlobalTheme(mContext) && VRomVersionUtils.getMergedRomVersion(mContext) >= 14.0F;
        if (globalTheme) {
            setTextColorInternal(VResUtils.getColor(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, IndicatorColorRes.torviria_vpageindicator_text_color, globalTheme, "vigour_text_color_primary_light", "color", "vivo")));
            return;
        }
        // In the dynamic-color path the callback picks a neutral tone by day or night mode, or
        // falls back to the color resource. When nothing applies, the current color is left
        // unchanged.
        if (VReflectionUtils.isOverSeas() && followSystemColor) {
            VThemeIconUtils.setSystemColorOS4(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {

                @Override
                public void setMyDynamicColor() {
                    int dynamicDayColor = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL,
                            VThemeIconUtils.MY_INDEX_10);
                    setTextColorInternal(dynamicDayColor);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    int dynamicNightColor = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL,
                            VThemeIconUtils.MY_INDEX_90);
                    setTextColorInternal(dynamicNightColor);
                }

                @Override
                public void setViewDefaultColor() {
                    if (textColorRes != -1) {
                        int color = VResUtils.getColor(mContext, textColorRes);
                        setTextColorInternal(color);
                    }
                }
            });
        } else if (textColorRes != -1){
            setTextColorInternal(VResUtils.getColor(mContext, textColorRes));
        }
    }

    public VPageIndicatorNumber(Context context) {
        this(context, null);
    }

    public final int clampPosition(int pos) {
        return clampPosition(pos, getCount());
    }

    /**
     * Example: with count 5, pos 7 becomes 4 and -3 becomes 0. With count 0, pos 0 fails the first
     * test and becomes -1; updateNumberText still shows 0 in that case.
     */
    private static int clampPosition(int pos, int count) {
        if (pos < 0) {
            pos = 0;
        } else if (pos > (count - 1)) {
            pos = (count - 1);
        }
        return pos;
    }

    public int getCount() {
        return count;
    }

    public View getView() {
        return this;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setCount(int count) {
        // Negative counts are ignored. The selection is clamped into the new range, e.g. selected
        // 6 and setCount(3) gives 2.
        if (count >= 0) {
            // 更新当前position，count
            updatePositionAndCount(clampPosition(getSelectedPosition(), count), count);
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        if (this.followSystemColor != followSystemColor) {
            VLogUtils.d("setFollowSystemColor mFollowSystemColor: " + this.followSystemColor + " , to : " + followSystemColor);
            this.followSystemColor = followSystemColor;
            applyThemeColor();
        }
    }

    public void setSelection(int selectedPos) {
        // The position is clamped against the current count, so it must be set after the count
        // when both change.
        updatePositionAndCount(clampPosition(selectedPos), getCount());
    }

    public interface PageListener {
        void onPageSelected(int position);
        void onPageScrolled2(int position,float positionOffset);
        void onScrollStateChanged(boolean scrolling);
    }

    public VPageIndicatorNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        initSkinAttrs(attrs, 0, 0);
        // Making the view important and focusable lets accessibility services reach the
        // description built in onInitializeAccessibilityNodeInfo.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setFocusable(true);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // The flag, not the value, marks the color as explicit, because the value passed may
        // itself equal the -1 used for "unset".
        this.textColorSet = true;
        setTextColorInternal(textColor);
    }
}
