/*
 * Builds a search bar in code: an outer horizontal LinearLayout holds an inner SearchContentLayout
 * (magnifier icon, EditText, clear button and an optional first image), followed by a search
 * Button. The constructor reads styled attributes, creates the children in a fixed order, and then
 * applies global-theme resources, a font-size limit and an accessibility delegate. User input
 * flows through shared listener fields. Clicks and the IME search action switch between showSearch
 * and hideSearch, and a TextWatcher swaps the clear button with the first image and forwards every
 * change to the SearchListener. System color and corner-radius callbacks retint the content
 * background, button text and cursor, while saved defaults let setViewDefaultColor restore them.
 */
package com.vivo.minigamecenter.widgets.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import app.resources.R;

public class VSearchView2 extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {

    private static final String LOG_TAG = "VSearchView2";

    public Context context;
    public EditText searchEdit;
    public SearchContentLayout contentLayout;
    public ImageView searchIcon, clearButton, firstImage;
    public Button searchButton;
    /**
     * contentBackground holds the background that setSystemColorRom13AndLess and
     * setViewDefaultColor put back on contentLayout. disabledBackground is only drawn over the
     * content while the content layout is disabled.
     */
    public Drawable contentBackground, disabledBackground, searchIconDrawable, clearIcon, firstIcon;
    public View.OnClickListener firstIconClickListener;
    public SearchListener searchListener;
    /**
     * contentTintColor and cursorTintColor cache the default color of the last applied tint, so
     * tint calls with the same color are skipped. currentRadius does the same for the corner
     * radius and starts at 0.
     */
    public int contentTintColor, cursorTintColor, defaultRadius, currentRadius, searchButtonTextColor;
    public int searchButtonTextColorRes, editTextColorRes, hintTextColorRes;
    /**
     * Default cursor color restored by setViewDefaultColor. Only setupSearchEdit and setCursorTint
     * assign it; system color callbacks never do.
     */
    public ColorStateList cursorColor;
    /**
     * Besides driving visibility in setSearchFirstImageVisible, this flag gates whether taps on
     * firstImage reach firstIconClickListener.
     */
    public boolean firstImageVisible = true;
    /**
     * Shared with SearchContentLayout.onDraw so drawing the disabled overlay does not allocate a
     * Rect on every frame.
     */
    public final Rect drawingRect = new Rect();
    /**
     * contentMarginStart and contentMarginEnd mirror the margins last set through the margin
     * setters and start at 0. Those setters use them to skip unchanged values, and
     * setSearchButtonVisibility reads contentMarginEnd.
     */
    public int contentMarginStart = 0;
    public int contentMarginEnd = 0;

    /**
     * Level handed to VFontSizeLimitUtils. The constructor applies it to the edit and the button,
     * and setSearchButtonTextSize reuses it after changing the size.
     */
    public int fontScaleLevel = 6;
    /**
     * Both flags take their initial values from VThemeIconUtils when the instance is created.
     * setFollowSystemColor and setFollowSystemFillet change them later and reapply color or
     * radius.
     */
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    public boolean followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
    /**
     * Set at the start of the constructor, before any setup method runs, because each setup method
     * picks globally themed resources instead of styled attributes when this is true.
     */
    public boolean globalThemeApplied = false;
    public int searchIconRes, clearIconRes, searchContentBackgroundRes;
    /**
     * -1 means no size is saved. onConfigurationChanged stores the button's pixel text size here
     * before limiting it, and restores it when the limiting conditions end.
     */
    public float savedButtonTextSize = -1;
    /**
     * Padding for firstImage. The constructor reads it from attributes before the image may be
     * created, and the same values apply when a first-icon setter creates it later.
     */
    public int firstImagePaddingStart = 0;
    public int firstImagePaddingEnd = 0;

    /**
     * One listener shared by the edit, magnifier, clear button, search button and first image; it
     * branches on which view was clicked.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the text field takes the same path as the magnifier, so onSearchIconClicked
            // also fires for taps on the edit.
            if (view == searchEdit || view == searchIcon) {
                // 点击搜索框时，弹出键盘进入搜索状态
                showSearch();
            } else if (view == searchButton) {
                // 点击搜索按钮时隐藏搜索状态
                hideSearch();
            } else if (view == clearButton) {
                // 点击清空文本按钮时，输入框文字置空
                clearText();
            } else if (view == firstImage) {
                // 点击第一个图标时回调点击事件
                if (isFirstImageVisible(VSearchView2.this) && firstIconClickListenerOf(VSearchView2.this) != null) {
                    // The tap is forwarded only when firstImageVisible is true and a listener is
                    // set. Otherwise tapping the first image does nothing.
                    firstIconClickListenerOf(VSearchView2.this).onClick(firstImage);
                }
            }
        }
    };

    /**
     * Returns false when there is no listener or the view is not the edit, so the EditText keeps
     * its own long-press behavior. A listener returning true consumes the press.
     */
    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (listenerOf(VSearchView2.this) != null && view == searchEdit) {
                // 长按事件
                return listenerOf(VSearchView2.this).onSearchLongClick();
            }
            return false;
        }
    };

    /**
     * Runs synchronously inside every setText on the edit, including those from resetSearch,
     * clearText and setSearchText, not only for typed input.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        // The visibility checks make each branch act only on a transition. For example, typing "a"
        // into an empty box hides firstImage and shows clearButton once; typing "b" next changes
        // neither, because clearButton is already visible.
        @Override
        public void afterTextChanged(Editable editable) {
            // 根据输入框是否有文字
            if (TextUtils.isEmpty(editable) && clearButtonOf(VSearchView2.this).getVisibility() != GONE) {
                //输入框置空时候，隐藏【清空】按钮
                clearButtonOf(VSearchView2.this).setVisibility(GONE);
                if (firstImageOf(VSearchView2.this) != null) {
                    //如果有第一个图片，判断更换为第一个图片
                    firstImageOf(VSearchView2.this).setVisibility(VISIBLE);
                }
            } else if (!TextUtils.isEmpty(editable) && clearButtonOf(VSearchView2.this).getVisibility() == GONE) {
                //输入框有文字时候，显示【清空】按钮
                if (firstImageOf(VSearchView2.this) != null) {
                    //如果有第一个图片，隐藏第一个图片
                    firstImageOf(VSearchView2.this).setVisibility(GONE);
                }
                clearButtonOf(VSearchView2.this).setVisibility(VISIBLE);
            }
            // 输入框内容改变时，回调变化后的内容
            notifyQueryChanged(VSearchView2.this, editable.toString());
            // The query hook and the listener get the full text after every edit, even when
            // neither visibility branch above ran.
            if (listenerOf(VSearchView2.this) != null) {
                listenerOf(VSearchView2.this).onSearchTextChanged(editable.toString());
            }
        }
    };

    public VSearchView2(Context context) {
        this(context, null);
    }

    /**
     * Resolves the default style through the mini_widgets_searchViewStyle2 theme attribute.
     */
    public VSearchView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.mini_widgets_searchViewStyle2);
    }

    /**
     * Setup order matters. setupSearchContent must run first because the icon, edit, clear button
     * and first image are added into contentLayout. Children appear in call order, so the
     * magnifier comes before the edit and the first image follows the clear button. Attributes are
     * resolved against mini_widgets_searchViewStyle2 whatever defStyleAttr is passed.
     */
    public VSearchView2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // 初始化属性数组
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.mini_widgets_VSearchView2, R.attr.mini_widgets_searchViewStyle2, 0);
        // Must be known before the setup calls below, since each one branches on it to choose
        // globally themed drawables and colors.
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(this.context);
        // 设置View内边距
        int paddingTop = typedArray.getDimensionPixelSize(R.styleable.mini_widgets_VSearchView2_android_paddingTop, 0);
        int paddingBottom = typedArray.getDimensionPixelSize(R.styleable.mini_widgets_VSearchView2_android_paddingBottom, 0);
        int paddingStart = typedArray.getDimensionPixelSize(R.styleable.mini_widgets_VSearchView2_android_paddingStart, 0);
        int paddingEnd = typedArray.getDimensionPixelSize(R.styleable.mini_widgets_VSearchView2_android_paddingEnd, 0);
        // Applied as relative padding, so start and end follow the layout direction.
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        // 设置View最小Height
        setMinimumHeight(typedArray.getDimensionPixelOffset(R.styleable.mini_widgets_VSearchView2_android_minHeight, VResUtils.getDimensionPixelSize(this.context, R.dimen.mini_widgets_torviria_search_view_min_height_rom13_0)));

        setupSearchContent(typedArray);// 搜索框
        setupSearchImage(typedArray);// 放大镜图标
        setupSearchEdit(typedArray);// 搜索框输入栏
        setupSearchClearButton(typedArray);// 文本清空按钮
        // 设定第一个图标的 填充
        if (typedArray.hasValue(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchFirstImgPaddingStart)) {
            // Read before setupSearchFirstImage below, which applies these paddings when it
            // creates the image. When the attributes are missing they stay 0.
            firstImagePaddingStart = typedArray.getDimensionPixelOffset(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchFirstImgPaddingStart, 0);
        }
        if (typedArray.hasValue(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchFirstImgPaddingEnd)) {
            firstImagePaddingEnd = typedArray.getDimensionPixelOffset(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchFirstImgPaddingEnd, 0);
        }
        // 设定第一个图标的 图像及按钮
        if (typedArray.hasValue(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchFirstImg)) {
            // The first image is created here only when the style names a drawable. Otherwise the
            // first-icon setters create it lazily.
            setupSearchFirstImage(typedArray.getDrawable(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchFirstImg));
        }
        // Added to the outer layout after contentLayout, so the button sits at the end edge.
        setupSearchButton(typedArray);// 右侧【搜索】按钮
        // Must run before recycle, because it reads resource ids from this TypedArray.
        loadStyleResources(attributeSet, typedArray);// 获取必要资源
        // 回收TypedArray
        typedArray.recycle();
        // 应用全局主题
        if (globalThemeApplied) {
            // The global theme replaces the whole bar's background with a drawable looked up by
            // name.
            setBackground(VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_list_search_bar_bg_light", "drawable", "vivo")));
        }
        // Applies the default level 6 limit to both the edit text and the button text.
        setFontScaleLevel(fontScaleLevel);
        VReflectionUtils.setNightMode(this, 0);
        // 无障碍设置
        setupAccessibility();
    }

    /**
     * 供内部类访问字段和方法的静态方法
     */
    public static EditText editOf(VSearchView2 vSearchView2) {
        return vSearchView2.searchEdit;
    }

    public static ImageView searchIconOf(VSearchView2 vSearchView2) {
        return vSearchView2.searchIcon;
    }

    public static SearchListener listenerOf(VSearchView2 vSearchView2) {
        return vSearchView2.searchListener;
    }

    /**
     * Routes each text change from the watcher to the private onQueryChanged hook.
     */
    public static void notifyQueryChanged(VSearchView2 vSearchView2, String newText) {
        vSearchView2.onQueryChanged(newText);
    }

    public static Context contextOf(VSearchView2 vSearchView2) {
        return vSearchView2.context;
    }

    public static android.graphics.Rect drawingRectOf(VSearchView2 vSearchView2) {
        return vSearchView2.drawingRect;
    }

    public static Drawable disabledBackgroundOf(VSearchView2 vSearchView2) {
        return vSearchView2.disabledBackground;
    }

    /**
     * Runs showSearch, the same path as tapping the magnifier or the edit.
     */
    public static void performSearchIconClick(VSearchView2 vSearchView2) {
        vSearchView2.showSearch();
    }

    public static Button searchButtonOf(VSearchView2 vSearchView2) {
        return vSearchView2.searchButton;
    }

    public static void hideSearchFromButton(VSearchView2 vSearchView2) {
        vSearchView2.hideSearch();
    }

    public static ImageView clearButtonOf(VSearchView2 vSearchView2) {
        return vSearchView2.clearButton;
    }

    public static void clearTextFromButton(VSearchView2 vSearchView2) {
        vSearchView2.clearText();
    }

    public static ImageView firstImageOf(VSearchView2 vSearchView2) {
        return vSearchView2.firstImage;
    }

    public static boolean isFirstImageVisible(VSearchView2 vSearchView2) {
        return vSearchView2.firstImageVisible;
    }

    public static View.OnClickListener firstIconClickListenerOf(VSearchView2 vSearchView2) {
        return vSearchView2.firstIconClickListener;
    }

    /**
     * 为搜索框背景着色
     */
    private void tintContentBackground(ColorStateList colorStateList, PorterDuff.Mode mode, boolean saveAsDefault) {
        // Skips the work when the requested default color equals the cached tint. A null list
        // always passes and is recorded as -1. The tint is applied to contentLayout's current
        // background, so passing saveAsDefault as false keeps contentBackground as it was for
        // later restores.
        if (colorStateList == null || colorStateList.getDefaultColor() != this.contentTintColor) {
            Drawable tintDrawableColor = VViewUtils.tintDrawableColor(this.contentLayout.getBackground(), colorStateList, mode);
            this.contentLayout.setBackground(tintDrawableColor);
            if (saveAsDefault) {
                this.contentBackground = tintDrawableColor;
            }
            this.contentTintColor = colorStateList == null ? -1 : colorStateList.getDefaultColor();
        }
    }

    private void tintCursor(ColorStateList colorStateList, PorterDuff.Mode mode, boolean saveAsDefault) {
        // Cursor and selection-handle drawable APIs exist only from API 29, so on older releases
        // the cursor keeps its color and cursorTintColor is not updated.
        if (Build.VERSION.SDK_INT >= 29 && (colorStateList == null || colorStateList.getDefaultColor() != this.cursorTintColor)) {
            // 调整 ColorStateList，使用新的 API
            Drawable textCursorDrawable = this.searchEdit.getTextCursorDrawable();
            this.searchEdit.setTextCursorDrawable(VViewUtils.tintDrawableColor(textCursorDrawable, colorStateList, mode));
            tintSelectHandles(colorStateList, PorterDuff.Mode.SRC_IN);
            // The text selection highlight uses the cursor's default color passed through
            // colorPlusAlpha with a factor of 0.35.
            this.searchEdit.setHighlightColor(VViewUtils.colorPlusAlpha(colorStateList.getDefaultColor(), 0.35f));
            if (saveAsDefault) {
                this.cursorColor = colorStateList;
            }
            // Cached so a later call with the same default color returns without retinting.
            this.cursorTintColor = colorStateList.getDefaultColor();
        }
    }

    /**
     * Each of the three handles is tinted only if the EditText currently has a drawable for it.
     */
    private void tintSelectHandles(ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT >= 29) {
            // 调整着色（Tint）的方法，使用新的 API
            Drawable textSelectHandleLeft = this.searchEdit.getTextSelectHandleLeft();
            Drawable textSelectHandleRight = this.searchEdit.getTextSelectHandleRight();
            Drawable textSelectHandle = this.searchEdit.getTextSelectHandle();
            if (textSelectHandleLeft != null) {
                this.searchEdit.setTextSelectHandleLeft(VViewUtils.tintDrawableColor(textSelectHandleLeft, colorStateList, mode));
            }
            if (textSelectHandleRight != null) {
                this.searchEdit.setTextSelectHandleRight(VViewUtils.tintDrawableColor(textSelectHandleRight, colorStateList, mode));
            }
            if (textSelectHandle != null) {
                this.searchEdit.setTextSelectHandle(VViewUtils.tintDrawableColor(textSelectHandle, colorStateList, mode));
            }
        }
    }

    /**
     * 设置文本框的光标颜色
     */
    public void setCursorTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        // saveAsDefault is true, so setViewDefaultColor later restores this color rather than the
        // one from setupSearchEdit.
        tintCursor(colorStateList, mode, true);
    }

    /**
     * 输入框有焦点时按返回键，重置搜索状态
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Consumes a back key event only while the edit has focus. resetSearch makes the edit
        // unfocusable, which drops the focus, so later back events fall through to normal
        // dispatch.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && this.searchEdit.hasFocus()) {
            resetSearch();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * 获取右层按钮
     */
    public Button getSearchButton() {
        return this.searchButton;
    }

    /**
     * 获取搜索框
     */
    public EditText getSearchEdit() {
        return this.searchEdit;
    }

    /**
     * 获取搜索输入框
     */
    @Deprecated
    public EditText getSearchEditor() {
        return this.searchEdit;
    }

    /**
     * 获取输入框文字
     */
    public String getSearchText() {
        return this.searchEdit.getText().toString();
    }

    /**
     * 获取系统圆角
     */
    public int getSystemRadius() {
        // With followSystemFillet on and a merged ROM version of 14 or more, the radius comes from
        // one of the four passed dimensions, chosen by the system fillet level. Three of those
        // four are the default radius. Every other case returns defaultRadius.
        if (this.followSystemFillet) {
            if (VRomVersionUtils.getMergedRomVersion(this.context) >= 14.0f) {
                return VResUtils.getDimensionPixelSize(this.context, VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.mini_widgets_torviria_search2_content_corner_radius_small_rom14_0, R.dimen.mini_widgets_torviria_search2_content_corner_radius_default_rom13_0, R.dimen.mini_widgets_torviria_search2_content_corner_radius_default_rom13_0, R.dimen.mini_widgets_torviria_search2_content_corner_radius_default_rom13_0));
            }
            return this.defaultRadius;
        }
        return this.defaultRadius;
    }

    /**
     * Computes the app's widthPixels as a percentage of the display's real width. The result is
     * true only when that percentage is above 20 and at most 40. For example, 720 px of a 2400 px
     * real width gives 30, so true; 1200 px gives 50, so false.
     */
    private boolean isNarrowScreen() {
        Display display = getDisplay();
        android.graphics.Rect rect = new android.graphics.Rect();
        android.graphics.Point point = new android.graphics.Point();
        display.getRealSize(point);
        rect.set(0, 0, point.x, point.y);
        android.graphics.Point point2 = new android.graphics.Point();
        display.getSize(point2);
        android.graphics.Rect rect2 = new android.graphics.Rect();
        rect2.set(0, 0, point2.x, point2.y);
        // The nested ternary compares the percentage with 40 as 1, 0 or -1 and accepts results up
        // to 0, which means at most 40.
        return ((((float) context.getResources().getDisplayMetrics().widthPixels) / ((float) rect.width())) * 100.0f) > 20.0f && ((((((float) context.getResources().getDisplayMetrics().widthPixels) / ((float) rect.width())) * 100.0f) > ((float) 40) ? 1 : ((((((float) context.getResources().getDisplayMetrics().widthPixels) / ((float) rect.width())) * 100.0f) == ((float) 40) ? 1 : (((((float) context.getResources().getDisplayMetrics().widthPixels) / ((float) rect.width())) * 100.0f) < ((float) 40) ? -1 : 0)))) <= 0);
    }

    /**
     * 配置变化时按需调整搜索按钮字号
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Any exception in this block is logged and swallowed, leaving the button text size as it
        // was.
        try {
            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            boolean isMaxFontLevel = true;
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // Rotation values 1 and 3 are the platform's 90 and 270 degree rotations, that is,
            // landscape.
            boolean isLandscape = rotation == 1 || rotation == 3;
            // Only font level 7, as reported by VFontSizeLimitUtils, counts as the maximum here.
            if (VFontSizeLimitUtils.getCurFontLevel(this.context) != 7) {
                isMaxFontLevel = false;
            }
            // 横屏、最大字号且窄屏时限制按钮字号，否则恢复原字号
            if (isLandscape && isMaxFontLevel && isNarrowScreen()) {
                // Saved only on the first limiting pass, so repeated landscape changes do not
                // overwrite the original with an already limited size.
                if (this.savedButtonTextSize == -1.0f) {
                    this.savedButtonTextSize = this.searchButton.getTextSize();
                }
                // Caps the button text at font level 5 while the landscape, max-font and narrow
                // conditions all hold.
                VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.searchButton, 5);
            } else if (this.savedButtonTextSize != -1.0f) {
                // The saved size is in pixels, as getTextSize() gives it. Resetting it to -1 lets
                // the next landscape pass record a fresh original.
                this.searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.savedButtonTextSize);
                this.savedButtonTextSize = -1.0f;
            }
        } catch (Exception e) {
            VLogUtils.e(LOG_TAG, "reset SearchBtn text size error:" + e.getMessage());
        }
    }

    /**
     * Pairs with onAttachedToWindow: the watcher is detached here and added back when the view is
     * attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.searchEdit != null) {
            this.searchEdit.removeTextChangedListener(this.textWatcher);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already added the watcher, so removing it first keeps exactly one
        // registration. Without this, each callback would fire twice after the first attach.
        if (this.searchEdit != null) {
            this.searchEdit.removeTextChangedListener(this.textWatcher);
            this.searchEdit.addTextChangedListener(this.textWatcher);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        // System colors are reapplied each time the window becomes visible, picking up theme
        // changes made while it was hidden.
        if (i == VISIBLE) {
            applySystemColor();
        }
    }

    /**
     * 输入框获取焦点并弹出输入法
     */
    public void requestEditFocus() {
        // resetSearch turns focusability off, so both flags must be restored before requestFocus
        // can succeed.
        this.searchEdit.setFocusable(true);
        this.searchEdit.setFocusableInTouchMode(true);
        this.searchEdit.requestFocus();
        setImeVisibility(true);
    }

    /**
     * 清空输入并退出搜索状态
     */
    public void resetSearch() {
        // Making the edit unfocusable drops its focus. The setText("") below runs the watcher,
        // which hides the clear button and reports "" to the listener.
        this.searchEdit.setFocusable(false);
        if (this.firstImage != null) {
            this.firstImage.setVisibility(VISIBLE);
        }
        this.searchEdit.setText("");
        setImeVisibility(false);
    }

    /**
     * 设置清空按钮图标
     */
    public void setClearIcon(Drawable drawable) {
        this.clearIcon = drawable;
        this.clearButton.setImageDrawable(drawable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling contentLayout makes SearchContentLayout.onDraw paint disabledBackground over
        // the content.
        super.setEnabled(enabled);
        this.searchEdit.setEnabled(enabled);
        this.contentLayout.setEnabled(enabled);
        this.searchButton.setEnabled(enabled);
        this.searchIcon.setEnabled(enabled);
        View view = this.firstImage;
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * 设置是否跟随系统颜色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // applySystemColor runs only on an actual change of the flag.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            applySystemColor();
        }
    }

    /**
     * 设置是否跟随系统圆角
     */
    public void setFollowSystemFillet(boolean followSystemFillet) {
        // The radius is recomputed only when the flag actually changes.
        if (this.followSystemFillet != followSystemFillet) {
            this.followSystemFillet = followSystemFillet;
            updateContentRadius();
        }
    }

    /**
     * 设置是否跟随系统圆角
     */
    @Deprecated
    public void setFollowSystemRadius(boolean followSystemRadius) {
        // Deprecated alias that forwards to setFollowSystemFillet.
        setFollowSystemFillet(followSystemRadius);
    }

    public void setFontScaleLevel(int i) {
        this.fontScaleLevel = i;
        // Each call reapplies the limit to both views, so changing the level can shrink or restore
        // the current text sizes.
        VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.searchEdit, i);
        VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.searchButton, i);
    }

    @Override
    public void setMyDynamicColor() {
        // Both dynamic color hooks defer to the interface's default implementations.
        VThemeIconUtils.ISystemColorRom14.super.setMyDynamicColor();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        VThemeIconUtils.ISystemColorRom14.super.setMyDynamicColorNightMode();
    }

    /**
     * 设置按钮文字
     */
    public void setSearchButtonText(int i) {
        // Resolves the string resource, then goes through the CharSequence overload, which also
        // refits the button size.
        setSearchButtonText(VResUtils.getString(this.context, i));
    }

    /**
     * 设置按钮文字颜色
     */
    public void setSearchButtonTextColor(ColorStateList colorStateList) {
        // Only the list's default color is kept, so state-specific colors are dropped. This value
        // is also what setViewDefaultColor restores and what the system color callbacks compare
        // against.
        this.searchButtonTextColor = colorStateList.getDefaultColor();
        this.searchButton.setTextColor(this.searchButtonTextColor);
    }
    /**
     * 设置按钮可见性
     */
    public void setSearchButtonVisibility(boolean visible) {
        // When the button is hidden and no end margin was set, contentLayout's start margin is
        // zeroed in place. contentMarginStart is not updated; the new margin takes effect with the
        // layout pass that the visibility change triggers.
        if (!visible && this.contentMarginEnd == 0) {
            ((LayoutParams) this.contentLayout.getLayoutParams()).setMarginStart(0);
        }
        this.searchButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSearchContentBackground(int i) {
        // The background loaded from the resource becomes the new default that color restores put
        // back.
        this.contentLayout.setBackgroundResource(i);
        this.contentBackground = this.contentLayout.getBackground();
    }
    /**
     * 更新背景
     */
    public void setSearchContentBackground(Bitmap bitmap) {
        this.contentBackground = new BitmapDrawable(bitmap);
        this.contentLayout.setBackground(this.contentBackground);
    }
    /**
     * 设置搜索框背景
     */
    public void setSearchContentBackground(Drawable drawable) {
        // The drawable becomes the new default that setSystemColorRom13AndLess and
        // setViewDefaultColor restore.
        this.contentLayout.setBackground(drawable);
        this.contentBackground = drawable;
    }
    /**
     * 设置禁用时的背景
     */
    public void setSearchContentDisableBackground(Bitmap bitmap) {
        // Only stored here; SearchContentLayout draws it while the content is disabled.
        this.disabledBackground = new BitmapDrawable(bitmap);
    }

    public void setSearchContentDisableBackground(Drawable drawable) {
        this.disabledBackground = drawable;
    }

    /**
     * 设置搜索框结束边距
     */
    public void setSearchContentMarginEnd(int i) {
        // Compares with the cached value rather than the live layout params. Since the field
        // starts at 0, setting 0 first does nothing.
        if (this.contentMarginEnd == i) {
            return;
        }
        this.contentMarginEnd = i;
        ViewGroup.MarginLayoutParams layoutParams = (LayoutParams) this.contentLayout.getLayoutParams();
        layoutParams.setMarginEnd(i);
        this.contentLayout.setLayoutParams(layoutParams);
    }
    /**
     * 设置搜索框起始边距
     */
    public void setSearchContentMarginStart(int i) {
        if (this.contentMarginStart == i) {
            return;
        }
        this.contentMarginStart = i;
        ViewGroup.MarginLayoutParams layoutParams = (LayoutParams) this.contentLayout.getLayoutParams();
        layoutParams.setMarginStart(i);
        this.contentLayout.setLayoutParams(layoutParams);
    }
    /**
     * 设置第一个图标
     */
    public void setSearchFirstIcon(Drawable drawable) {
        // When no first image exists yet, it is created with no drawable and appended after the
        // clear button, then given this drawable.
        this.firstIcon = drawable;
        if (this.firstImage == null) {
            setupSearchFirstImage(null);
        }
        this.firstImage.setImageDrawable(drawable);
    }
    /**
     * 设置第一个图标的无障碍描述
     */
    public void setSearchFirstIconContentDescription(String contentDescription) {
        // A null or empty description is ignored and leaves any existing description unchanged.
        if (contentDescription == null || contentDescription.isEmpty()) {
            return;
        }
        if (this.firstImage == null) {
            setupSearchFirstImage(null);
        }
        this.firstImage.setContentDescription(contentDescription);
    }
    /**
     * 设置第一个图标的点击监听
     */
    public void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener) {
        // Only stored; clickListener also requires firstImageVisible before calling it.
        this.firstIconClickListener = onClickListener;
    }
    /**
     * 设置第一个图标可见性
     */
    public void setSearchFirstImageVisible(boolean visible) {
        // The flag also gates click forwarding in clickListener. The image is created first if
        // needed so that the visibility can be applied.
        this.firstImageVisible = visible;
        if (this.firstImage == null) {
            setupSearchFirstImage(null);
        }
        this.firstImage.setVisibility(visible ? VISIBLE : GONE);
    }
    /**
     * 设置按钮文字
     */
    public void setSearchButtonText(CharSequence charSequence) {
        if (this.searchButton != null) {
            this.searchButton.setText(charSequence);
            // Refits the button's fixed size to the new text.
            updateButtonSize();
        }
    }
    /**
     * 设置按钮文字大小
     */
    public void setSearchButtonTextSize(int i, float f) {
        if (this.searchButton != null) {
            // Sets the size, then reapplies the current font limit, which may shrink it again, and
            // finally refits the button size.
            this.searchButton.setTextSize(i, f);
            VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.searchButton, this.fontScaleLevel);
            updateButtonSize();
        }
    }

    /**
     * 设置搜索提示文字
     */
    public void setSearchHint(String hint) {
        this.searchEdit.setHint(hint);
    }
    /**
     * 设置搜索提示文字
     */
    public void setSearchHint(SpannableString spannableString) {
        this.searchEdit.setHint(spannableString);
    }
    /**
     * 设置提示文字颜色
     */
    public void setSearchHintTextColor(int i) {
        this.searchEdit.setHintTextColor(i);
    }
    /**
     * 设置放大镜图标
     */
    public void setSearchIndicatorIcon(Drawable drawable) {
        this.searchIconDrawable = drawable;
        this.searchIcon.setImageDrawable(drawable);
    }
    /**
     * 设置搜索监听器
     */
    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * 设置文本文字
     */
    public void setSearchText(CharSequence charSequence) {
        // Places the cursor after the last character, for example at 3 for "abc", or at 0 for
        // empty text. The watcher runs during setText.
        this.searchEdit.setText(charSequence);
        this.searchEdit.setSelection(TextUtils.isEmpty(charSequence) ? 0 : charSequence.length());
    }
    /**
     * 设置文本字体颜色
     */
    public void setSearchTextColor(int i) {
        this.searchEdit.setTextColor(i);
    }

    /**
     * 设置白天模式颜色 Rom14
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] iArr) {
        // In day mode, array index 13 tints the content background and index 2 colors the button
        // text and cursor. The button check compares with searchButtonTextColor, which these
        // callbacks do not change.
        int systemThirdColorRom14 = iArr[13];
        if (systemThirdColorRom14 != this.contentTintColor) {
            // DST_IN keeps the background's shape and applies the system color through it.
            // saveAsDefault is false, so the untinted default stays stored.
            tintContentBackground(ColorStateList.valueOf(systemThirdColorRom14), PorterDuff.Mode.DST_IN, false);
        }
        int systemFirstColorRom14 = iArr[2];
        if (systemFirstColorRom14 != this.searchButtonTextColor) {
            this.searchButton.setTextColor(systemFirstColorRom14);
        }
        // tintCursor itself skips the work when the cursor already has this color.
        tintCursor(ColorStateList.valueOf(iArr[2]), PorterDuff.Mode.SRC_IN, false);
    }
    /**
     * 设置夜晚模式颜色 Rom14
     */
    @Override
    public void setSystemColorNightModeRom14(int[] iArr) {
        // Night mode reads index 5 for the content background and index 1 for the button text and
        // cursor.
        int systemThirdColorRom14 = iArr[5];
        if (systemThirdColorRom14 != this.contentTintColor) {
            tintContentBackground(ColorStateList.valueOf(systemThirdColorRom14), PorterDuff.Mode.DST_IN, false);
        }
        int systemFirstColorRom14 = iArr[1];
        if (systemFirstColorRom14 != this.searchButtonTextColor) {
            this.searchButton.setTextColor(systemFirstColorRom14);
        }
        tintCursor(ColorStateList.valueOf(iArr[1]), PorterDuff.Mode.SRC_IN, false);
    }
    /**
     * Rom13 及以下的系统颜色
     */
    @Override
    public void setSystemColorRom13AndLess(float f) {
        // Below ROM 14 the content background is not tinted; the saved default is put back. A
        // primary color of -1 leaves the button and cursor untouched.
        this.contentLayout.setBackground(this.contentBackground);
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemPrimaryColor != -1 && systemPrimaryColor != this.searchButtonTextColor) {
            this.searchButton.setTextColor(systemPrimaryColor);
        }
        if (systemPrimaryColor != -1) {
            tintCursor(ColorStateList.valueOf(systemPrimaryColor), PorterDuff.Mode.SRC_IN, false);
        }
    }
    @Override
    public void setViewDefaultColor() {
        // Resetting contentTintColor to 0 makes the next ROM 14 callback retint for any color
        // other than 0.
        this.contentLayout.setBackground(this.contentBackground);
        this.contentTintColor = 0;
        this.searchButton.setTextColor(this.searchButtonTextColor);
        tintCursor(this.cursorColor, PorterDuff.Mode.SRC_IN, false);
    }

    /**
     * 应用系统渲染
     */
    private void applySystemColor() {
        // VThemeIconUtils chooses which of the color callbacks above to invoke on this view, based
        // on followSystemColor.
        VThemeIconUtils.setSystemColorOS4(this.context, this.followSystemColor, this);
    }

    /**
     * 设置圆角弧度
     */
    private void setContentCornerRadius(int radius) {
        // Only GradientDrawable backgrounds can take a radius. currentRadius is updated either
        // way, so the same radius is not retried on other backgrounds.
        if (radius != this.currentRadius) {
            // 获取内容布局的背景
            Drawable background = contentLayout.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setCornerRadius(radius);
            }
            this.currentRadius = radius;
        }
    }

    /**
     * 根据是否跟随系统圆角更新搜索框圆角
     */
    private void updateContentRadius() {
        // When following the system fillet on a ROM below 14, the radius is left as it is.
        if (this.followSystemFillet) {
            if (VRomVersionUtils.getMergedRomVersion(this.context) >= 14.0f) {
                int radiusResId = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.mini_widgets_torviria_search2_content_corner_radius_small_rom14_0, R.dimen.mini_widgets_torviria_search2_content_corner_radius_default_rom13_0, R.dimen.mini_widgets_torviria_search2_content_corner_radius_default_rom13_0, R.dimen.mini_widgets_torviria_search2_content_corner_radius_default_rom13_0);
                setContentCornerRadius(VResUtils.getDimensionPixelSize(this.context, radiusResId));
            }
        } else {
            setContentCornerRadius(this.defaultRadius);
        }
    }

    /**
     * 设置无障碍消息
     * <p><strong>重要</strong>：在子组件都已经挂载好后，调用这个方法</p>
     */
    private void setupAccessibility() {
        // The whole content layout becomes one accessibility node. Its text is read each time the
        // node is built, so "cat" is announced as "cat", while an empty box with hint "Search" is
        // announced as "Search".
        contentLayout.setFocusable(true);
        ViewCompat.setAccessibilityDelegate(contentLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                CharSequence text = VSearchView2.editOf(VSearchView2.this).getText();
                CharSequence hint = VSearchView2.editOf(VSearchView2.this).getHint();
                String editText = TextUtils.isEmpty(text) ? "" : text.toString();
                String editHint = TextUtils.isEmpty(hint) ? "" : hint.toString();
                // 无障碍读取时，根据编辑区域是否有文字内容，读取不同的内容描述
                info.setContentDescription(TextUtils.isEmpty(editText) ? editHint : editText);
                // 整体设为可点击，以方便无障碍聚焦
                info.setClickable(true);
                info.setRoleDescription(VResUtils.getString(VSearchView2.contextOf(VSearchView2.this), R.string.mini_widgets_torviria_vsearchview_accessibility_edit_rom13_0));
            }
        });
    }

    private void loadStyleResources(AttributeSet attributeSet, TypedArray typedArray) {
        // Resource ids default to 0 when an attribute is missing. They are only stored here.
        this.searchIconRes = typedArray.getResourceId(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchImg, 0);
        this.clearIconRes = typedArray.getResourceId(R.styleable.mini_widgets_VSearchView2_mini_widgets_clearImg, 0);
        this.searchContentBackgroundRes = typedArray.getResourceId(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchContentBackground, 0);

        // 从输入框样式中读取颜色资源 id
        TypedArray attr = this.context.obtainStyledAttributes(attributeSet, R.styleable.mini_widgets_VSearchView2, R.attr.mini_widgets_searchViewEditStyle, 0);
        // This pass resolves against the edit style attribute, so the hint and text colors come
        // from the edit style rather than the bar style.
        this.hintTextColorRes = attr.getResourceId(R.styleable.mini_widgets_VSearchView2_android_textColorHint, 0);
        this.editTextColorRes = attr.getResourceId(R.styleable.mini_widgets_VSearchView2_android_textColor, 0);
        attr.recycle();

        attr = this.context.obtainStyledAttributes(attributeSet, R.styleable.mini_widgets_VSearchView2, R.attr.mini_widgets_searchView2SearchButtonStyle, 0);
        // A third pass against the button style attribute takes textColor from the button style.
        this.searchButtonTextColorRes = attr.getResourceId(R.styleable.mini_widgets_VSearchView2_android_textColor, 0);
        attr.recycle();
    }

    /**
     * Empty hook; apart from this, the only outside notification of text changes is
     * SearchListener.onSearchTextChanged.
     */
    private void onQueryChanged(String newText) {
    }

    /**
     * 设置输入法显示与隐藏
     * @param visibility true：自动弹出输入法；false：输入法收起
     */
    private void setImeVisibility(boolean visibility) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the edit's window token. Showing is requested only when the input method
        // manager reports the edit as active; otherwise no show request is sent.
        if (!visibility) {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } else if (inputMethodManager.isActive(searchEdit)) {
            inputMethodManager.showSoftInput(searchEdit, 0);
        }
    }

    /**
     * 设置搜索按钮
     * @param typedArray 属性数组
     */
    private void setupSearchButton(TypedArray typedArray) {
        // 最右层按钮设置
        Button button = new Button(context, null, R.attr.mini_widgets_searchView2SearchButtonStyle);
        this.searchButton = button;
        button.setId(R.id.mini_widgets_vigour_search_btn);
        CharSequence text = typedArray.getString(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchBtnText);
        // Starts from the color the button style gave.
        this.searchButtonTextColor = this.searchButton.getCurrentTextColor();
        if (this.globalThemeApplied) {
            // With the global theme this color is only stored; setViewDefaultColor applies it to
            // the button later.
            this.searchButtonTextColor = VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_title_btn_text_internet_dark", "color", "vivo"));
        } else if (VResUtils.getColor(this.context, R.color.mini_widgets_torviria_vsearchview_2_right_button_color_rom13_0) == this.searchButtonTextColor) {
            // When the style color equals the library's default right-button color, the theme's
            // main color is used and applied instead.
            this.searchButtonTextColor = VThemeIconUtils.getThemeMainColor(this.context);
            this.searchButton.setTextColor(this.searchButtonTextColor);
        }
        this.searchButton.setOnClickListener(this.clickListener);
        // With no background only the text shows; press feedback comes from
        // setClickAnimByTouchListener.
        this.searchButton.setBackground(null);
        this.searchButton.setText(text);
        // Height starts as MATCH_PARENT; updateButtonSize replaces both dimensions with measured
        // pixels whenever the text or size changes.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;// 内容居中
        layoutParams.setMarginStart(VResUtils.getDimensionPixelSize(this.context, R.dimen.mini_widgets_torviria_search2_search_btn_margin_start_rom13_0));
        VViewUtils.setClickAnimByTouchListener(this.searchButton);
        addView(this.searchButton, layoutParams);
    }

    /**
     * 设置搜索清空按钮
     * @param typedArray 属性数组
     */
    private void setupSearchClearButton(TypedArray typedArray) {
        this.clearButton = new ImageView(this.context);
        Drawable drawable = null;
        if (this.globalThemeApplied) {
            drawable = VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_btn_list_search_delete_light", "drawable", "vivo"));
        } else {
            drawable = typedArray.getDrawable(R.styleable.mini_widgets_VSearchView2_mini_widgets_clearImg);
        }
        this.clearButton.setImageDrawable(drawable);
        this.clearButton.setId(R.id.mini_widgets_vigour_search_clear_image);// 设置清空按钮id
        // clearIcon records whichever drawable the global-theme or attribute branch produced,
        // which may be null.
        this.clearIcon = this.clearButton.getDrawable();
        int clearIconPaddingStart = typedArray.getDimensionPixelOffset(R.styleable.mini_widgets_VSearchView2_mini_widgets_clearIconPaddingStart, 0);
        int clearIconPaddingEnd = typedArray.getDimensionPixelOffset(R.styleable.mini_widgets_VSearchView2_mini_widgets_clearIconPaddingStart, 0);
        this.clearButton.setPaddingRelative(clearIconPaddingStart, 0, clearIconPaddingEnd, 0);
        this.clearButton.setOnClickListener(this.clickListener);
        // Hidden until the watcher sees text in the edit.
        this.clearButton.setVisibility(GONE);
        this.clearButton.setContentDescription(this.context.getString(R.string.mini_widgets_torviria_vsearchview_accessibility_empty_rom13_0));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;// 内容居中
        VViewUtils.setClickAnimByTouchListener(this.clearButton);
        contentLayout.addView(this.clearButton, layoutParams);
    }

    /**
     * 设置搜索框
     * @param typedArray 属性数组
     */
    private void setupSearchContent(TypedArray typedArray) {
        this.contentLayout = new SearchContentLayout(this.context);
        int i = getResources().getDimensionPixelSize(R.dimen.mini_widgets_torviria_search2_content_minHeight_rom13_0);
        this.contentLayout.setMinimumHeight(i);
        // The styled background is kept as the default that color restores return to.
        this.contentBackground = typedArray.getDrawable(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchContentBackground);
        this.contentLayout.setId(R.id.mini_widgets_vigour_search_content);
        this.contentLayout.setBackground(this.contentBackground);
        // Fallback radius used when the system fillet is not followed or the ROM is below 14.
        this.defaultRadius = VResUtils.getDimensionPixelSize(this.context, R.dimen.mini_widgets_torviria_search2_content_corner_radius_default_rom13_0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;// 外部容器的layoutParam填入 比重
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(this.contentLayout, layoutParams);
    }

    /**
     * 设置编辑框
     * @param typedArray 属性数组
     */
    private void setupSearchEdit(TypedArray typedArray) {
        this.searchEdit = new EditText(this.context, null, R.attr.mini_widgets_searchViewEditStyle);
        // Input is capped at 255 characters.
        this.searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        this.searchEdit.setBackground(null);
        this.searchEdit.setId(R.id.mini_widgets_vigour_search_edit);// 设置输入框id
        // First registration of the watcher; onAttachedToWindow replaces it with a single fresh
        // one.
        this.searchEdit.addTextChangedListener(this.textWatcher);
        if (this.globalThemeApplied) {
            this.searchEdit.setHintTextColor(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "edittext_hint_color_light", "color", "vivo")));
            this.cursorColor = ColorStateList.valueOf(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, R.color.mini_widgets_torviria_vsearchview_text_cursor_color_rom13_0, this.globalThemeApplied, "title_btn_text_defualt_normal_light")));
        } else {
            if (typedArray.hasValue(R.styleable.mini_widgets_VSearchView2_mini_widgets_queryHint)) {
                // The styled hint is applied only without the global theme.
                setSearchHint(typedArray.getText(R.styleable.mini_widgets_VSearchView2_mini_widgets_queryHint).toString());
            }
            this.cursorColor = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(this.context));
        }
        this.searchEdit.setOnClickListener(this.clickListener);
        this.searchEdit.setOnLongClickListener(this.longClickListener);
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 在编辑区域点击键盘【搜索】，则隐藏搜索状态
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard's search action ends the search state. Returning false lets the
                    // EditText continue its default handling of the action.
                    VSearchView2.hideSearchFromButton(VSearchView2.this);
                }
                return false;
            }
        });
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);// 内容宽度为0，只以weight为后续宽度排位准则
        layoutParams.weight = 1.0f;// 内容容器的layoutParam填入weight（所占外部容器比重）
        layoutParams.gravity = Gravity.CENTER_VERTICAL;// 内容居中
        contentLayout.addView(this.searchEdit, layoutParams);
    }

    /**
     * 设置搜索内容中第一个图标
     * @param drawable 图标，可为 null
     */
    private void setupSearchFirstImage(Drawable drawable) {
        // Only the first call creates the image. Later calls keep the existing one and ignore the
        // drawable argument, so the setters apply their own drawable afterwards.
        if (this.firstImage == null) {
            // 在content布局中添加第一个图标
            this.firstImage = new ImageView(this.context);
            if (drawable != null) {
                this.firstImage.setImageDrawable(drawable);
                this.firstIcon = drawable;
            }
            this.firstImage.setId(R.id.mini_widgets_vigour_search_first_image);
            this.firstImage.setPaddingRelative(firstImagePaddingStart, 0, firstImagePaddingEnd, 0);
            this.firstImage.setOnClickListener(this.clickListener);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;// 内容居中
            VViewUtils.setClickAnimByTouchListener(this.firstImage);
            // Appended at the end of contentLayout, after the clear button; it shares that slot
            // through the watcher's visibility swap.
            contentLayout.addView(this.firstImage, layoutParams);
        }
    }

    /**
     * 设置搜索图标
     * @param typedArray 属性数组
     */
    private void setupSearchImage(TypedArray typedArray) {
        Drawable drawable = null;
        this.searchIcon = new ImageView(this.context);
        if (this.globalThemeApplied) {
            drawable = VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_list_search_icon_light", "drawable", "vivo"));
        } else {
            drawable = typedArray.getDrawable(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchImg);
        }
        this.searchIcon.setImageDrawable(drawable);
        this.searchIcon.setId(R.id.mini_widgets_vigour_search_indicator_image);// 放大镜设置ID
        this.searchIcon.setOnClickListener(this.clickListener);// 放大镜设置监听事件
        // Skipped by screen readers, since the content layout's delegate already describes the
        // bar.
        this.searchIcon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);// 设置屏幕阅读忽略图标识别
        this.searchIconDrawable = this.searchIcon.getDrawable();
        int searchIconPaddingStart = typedArray.getDimensionPixelSize(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchIconPaddingStart, 0);
        int searchIconPaddingEnd = typedArray.getDimensionPixelSize(R.styleable.mini_widgets_VSearchView2_mini_widgets_searchIconPaddingEnd, 0);
        this.searchIcon.setPaddingRelative(searchIconPaddingStart, 0, searchIconPaddingEnd, 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);// 内容宽度和高度均包裹内容
        layoutParams.gravity = Gravity.CENTER_VERTICAL;// 内容居中
        VViewUtils.setClickAnimByTouchListener(this.searchIcon);
        contentLayout.addView(this.searchIcon, layoutParams);
    }

    private void clearText() {
        // 清空输入框内容
        this.searchEdit.setText("");
        // The keyboard stays up after clearing so typing can continue.
        setImeVisibility(true);
        // The watcher already ran during setText, so the listener receives onSearchTextChanged("")
        // before onSearchTextCleared below.
        clearButton.setVisibility(GONE);
        // 回调清空文本事件
        if (searchListener != null) {
            searchListener.onSearchTextCleared();
        }
    }

    private void hideSearch() {
        // 收起输入法，结束搜索状态
        setImeVisibility(false);
        // Focus is cleared after the keyboard hide request, ending the editing state before the
        // listener is told.
        searchEdit.clearFocus();
        // 回调搜索状态结束事件
        if (searchListener != null) {
            searchListener.onSearchFocusLost();
        }
    }

    private void showSearch() {
        // 调出输入法，进入搜索状态
        requestEditFocus();
        // 回调搜索状态激活事件
        if (searchListener != null) {
            // Fires for taps on both the magnifier and the edit, after focus has been requested.
            searchListener.onSearchIconClicked();
        }
    }

    /**
     * 更新按钮大小
     */
    private void updateButtonSize() {
        // 确保按钮的大小适应其内容
        LayoutParams layoutParams = (LayoutParams) this.searchButton.getLayoutParams();
        // The params are normally set by addView in setupSearchButton; this branch only provides a
        // fallback.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.searchButton.setLayoutParams(layoutParams);
        }
        // Measuring with UNSPECIFIED gives the button's natural size. The fixed pixel values then
        // replace WRAP_CONTENT and MATCH_PARENT, so later text changes made outside these setters
        // do not refit it.
        this.searchButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layoutParams.width = this.searchButton.getMeasuredWidth();
        layoutParams.height = this.searchButton.getMeasuredHeight();
        this.searchButton.setLayoutParams(layoutParams);
        this.searchButton.requestLayout();
    }

    /**
     * 搜索监听器
     */
    public interface SearchListener {
        /**
         * 当搜索框文本的内容被清空时回调
         */
        void onSearchTextCleared();

        /**
         * 当搜索失去焦点时回调
         */
        void onSearchFocusLost();

        /**
         * 当搜索框获取到焦点（搜索图标被点击）时回调
         */
        void onSearchIconClicked();

        /**
         * 当搜索框文本内容改变时回调
         *
         * @param text 改变后的文字
         */
        void onSearchTextChanged(String text);

        /**
         * 在编辑区域长按时回调
         * <p>
         * true 表示拦截事件，false表示长按事件可以继续传递给父层处理
         * </p>
         */
        boolean onSearchLongClick();
    }

    /**
     * 搜索内容布局
     */
    public class SearchContentLayout extends LinearLayout {
        /**
         * Non-static inner class, so onDraw can reach the outer view's shared rect and disabled
         * background.
         */
        public SearchContentLayout(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // onDraw runs after the background and before the children are drawn, so the disabled
            // overlay covers the background while the icon and edit still paint on top.
            super.onDraw(canvas);
            // 禁用时在内容上绘制禁用背景
            if (!isEnabled()) {
                // Fills the shared rect with the layout's current drawing bounds, which include
                // the scroll offset, so the overlay lines up with the visible area.
                getDrawingRect(drawingRectOf(VSearchView2.this));
                if (disabledBackgroundOf(VSearchView2.this) != null) {
                    disabledBackgroundOf(VSearchView2.this).setBounds(drawingRectOf(VSearchView2.this));
                    disabledBackgroundOf(VSearchView2.this).draw(canvas);
                }
            }
        }
    }
}
