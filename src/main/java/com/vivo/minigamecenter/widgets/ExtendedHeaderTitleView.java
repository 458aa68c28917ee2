/*
 * Builds a header bar from one of three inflated layouts (normal, tab or search), chosen by the
 * `type` attribute, and wires its optional child views. The constructor has to run
 * `readAttributes`, `initViews`, `applyViewSetup` and `applyTalkback` in that order, because the
 * layout choice needs `type` and the setup needs the child views. In search mode, typing updates
 * the clear button, the enabled state of `tvRight` and the hint, and the keyboard action or a
 * click on `tvRight` submits the current key. The bottom divider follows the scroll position of a
 * bound or attached scroll view. Measured height is capped at `headerHeight`.
 */
package com.vivo.minigamecenter.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.minigamecenter.font.TypefaceHelper;
import com.vivo.minigamecenter.reslibs.MiniGameTextView;
import com.vivo.minigamecenter.widgets.utils.AccessibilityUtils;
import com.vivo.minigamecenter.widgets.utils.CompatUtils;

import common.view.ViewHelper;

public class ExtendedHeaderTitleView extends RelativeLayout {
    public View background;
    public boolean showStatusBar;
    /**
     * Zero means unset. Any other color shows `background` in that color, sized to the base header
     * height and, with the status bar shown, to the status bar height as well.
     */
    public int transparentBackgroundColor;
    public View statusBar;
    public ImageView ivLeft;
    public TextView tvTitle;
    public ImageView ivRight;
    public ImageView ivRightSecond;
    public View tvRedPoint;
    public View bottomLine;
    public MiniGameTextView tvRight;
    public View tabIndicator;
    public ImageView ivSearchClear;
    /**
     * Read from the `type` attribute, default 0. It picks the inflated layout and the title
     * typeface, and only value 2 wires the search behavior.
     */
    public int type;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_TAB = 1;
    private static final int TYPE_SEARCH = 2;
    /**
     * Resource id from the `attachTo` attribute, default 0. It is looked up in the root view each
     * time the view is attached.
     */
    public int attachToId;
    /**
     * Last view resolved from `attachToId`, kept so a repeated attach does not add a second
     * listener to the same view.
     */
    private View boundScrollTarget;

    public String ivRightTalkback;
    public String ivRightSecondTalkback;

    public int indicatorColor;
    /**
     * Written as a side effect of `getSearchKey` and read by `isSearchTextEmpty`, so the key must
     * be read before this flag within the same action.
     */
    public boolean searchTextEmpty;

    /**
     * Icon resource ids use -1 as "not set", in which case the icon view keeps the visibility and
     * image from the layout.
     */
    public int leftIconRes;
    public boolean showViewDivider;
    public int rightIconRes;
    public int rightSecondIconRes;
    public int rightTextIcon;
    public String rightText;
    public String searchHint;
    /**
     * Stored trimmed. A search whose key equals this value is not submitted, and `tvRight` is
     * disabled while the hint equals it.
     */
    public String searchDefaultHint;
    public String title;
    public OnSearchKeyChangedListener searchKeyListener;
    public View searchTitleBg;
    /**
     * The fixed header dimension plus the status bar height when `showStatusBar` is set;
     * `onMeasure` caps the height to it.
     */
    public int headerHeight;
    public View.OnClickListener leftClickListener = null;
    /**
     * Index 0 serves `ivRight` and index 1 serves `ivRightSecond`; a missing index or null entry
     * makes that click do nothing.
     */
    public View.OnClickListener[] rightClickListeners = null;
    /**
     * Index 0 serves `tvRight` clicks, but in search type that click listener is replaced by the
     * search submit handler.
     */
    public View.OnClickListener[] rightTextClickListeners = null;

    public ExtendedHeaderTitleView(Context context) {
        this(context, null);
    }

    public ExtendedHeaderTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedHeaderTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.type = TYPE_NORMAL;
        this.ivRightTalkback = "";
        this.ivRightSecondTalkback = "";
        // Must come before `initViews`, because `getLayoutRes` reads `type`, and `onViewAdded`
        // reads `showStatusBar` while the header is added.
        readAttributes(attrs);
        initViews();
        applyViewSetup();
        // Runs last, since it needs the views found by `initViews` and the talkback strings read
        // from attributes.
        applyTalkback();
    }

    /**
     * Each view is null-checked because the three layouts do not all contain the same ids. The
     * talkback strings may be null after `readAttributes`; `TextUtils.isEmpty` treats null as
     * empty, so those descriptions are skipped.
     */
    public final void applyTalkback() {
        AccessibilityUtils.initAccessibility(this);
        if (this.ivLeft != null) {
            AccessibilityUtils.setDescriptionRes(this.ivLeft, R.string.talkback_btn_back);
        }
        if (this.tvRight != null) {
            AccessibilityUtils.setAsButton(this.tvRight);
        }
        if (this.ivSearchClear != null) {
            AccessibilityUtils.setDescriptionRes(this.ivSearchClear, R.string.talkback_btn_clear);
        }
        if (this.ivRight != null && !TextUtils.isEmpty(this.ivRightTalkback)) {
            AccessibilityUtils.setDescription(this.ivRight, this.ivRightTalkback);
        }
        if (this.ivRightSecond != null && !TextUtils.isEmpty(this.ivRightSecondTalkback)) {
            AccessibilityUtils.setDescription(this.ivRightSecond, this.ivRightSecondTalkback);
        }
    }

    /**
     * The -1 defaults mark icons as unset, the `type` default of 0 gives the normal layout, and
     * the indicator color falls back to a fixed color.
     */
    public final void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArrayObtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.HeaderTitleView);
        this.title = typedArrayObtainStyledAttributes.getString(R.styleable.HeaderTitleView_title);
        this.leftIconRes = typedArrayObtainStyledAttributes.getResourceId(R.styleable.HeaderTitleView_leftIcon, -1);
        this.rightIconRes = typedArrayObtainStyledAttributes.getResourceId(R.styleable.HeaderTitleView_rightIcon, -1);
        this.rightSecondIconRes = typedArrayObtainStyledAttributes.getResourceId(R.styleable.HeaderTitleView_rightIconSecond, -1);
        this.showViewDivider = typedArrayObtainStyledAttributes.getBoolean(R.styleable.HeaderTitleView_showViewDivider, false);
        this.type = typedArrayObtainStyledAttributes.getInteger(R.styleable.HeaderTitleView_type, 0);
        this.rightText = typedArrayObtainStyledAttributes.getString(R.styleable.HeaderTitleView_rightText);
        this.rightTextIcon = typedArrayObtainStyledAttributes.getInteger(R.styleable.HeaderTitleView_rightTextIcon, -1);
        this.indicatorColor = typedArrayObtainStyledAttributes.getColor(R.styleable.HeaderTitleView_indicatorColor, Color.parseColor("#FFDF57"));
        this.showStatusBar = typedArrayObtainStyledAttributes.getBoolean(R.styleable.HeaderTitleView_showStatusBar, false);
        this.transparentBackgroundColor = typedArrayObtainStyledAttributes.getColor(R.styleable.HeaderTitleView_transparentBackgroundColor, 0);
        this.searchHint = typedArrayObtainStyledAttributes.getString(R.styleable.HeaderTitleView_searchHint);
        this.attachToId = typedArrayObtainStyledAttributes.getResourceId(R.styleable.HeaderTitleView_attachTo, 0);
        this.ivRightTalkback = typedArrayObtainStyledAttributes.getString(R.styleable.HeaderTitleView_ivRightTalkback);
        this.ivRightSecondTalkback = typedArrayObtainStyledAttributes.getString(R.styleable.HeaderTitleView_ivRightSecondTalkback);
        // The `TypedArray` is released once every value has been copied into fields; nothing reads
        // it afterwards.
        typedArrayObtainStyledAttributes.recycle();
    }

    public final void applyViewSetup() {
        Resources resources = getResources();
        // The same dimension id is reused below to size `background` without the status bar part.
        int i = R.dimen.os2_header_title_view_height;
        this.headerHeight = resources.getDimensionPixelSize(i);
        if (this.showStatusBar) {
            // For example, a 56px base dimension and a 24px status bar give a `headerHeight` of
            // 80.
            this.headerHeight += getStatusBarHeight(getContext());
        }
        setTitle(this.title);
        View view = this.bottomLine;
        if (view != null && this.showViewDivider) {
            view.setVisibility(VISIBLE);
        }
        ImageView imageView = this.ivLeft;
        if (imageView != null) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (leftClickListener != null) {
                        leftClickListener.onClick(view);
                    }
                    // The back press runs after the custom left listener and whatever it does, so
                    // the listener cannot stop the Activity from handling back.
                    if (getContext() instanceof Activity) {
                        ((Activity) ExtendedHeaderTitleView.this.getContext()).onBackPressed();
                    }
                }
            });
            if (this.leftIconRes != -1) {
                this.ivLeft.setVisibility(VISIBLE);
                this.ivLeft.setImageResource(this.leftIconRes);
            }
        }
        ImageView imageView2 = this.ivRight;
        if (imageView2 != null) {
            imageView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rightClickListeners != null && rightClickListeners.length > 0 && rightClickListeners[0] != null) {
                        // The view is made visible before the right listener runs, and only when a
                        // listener exists at that index.
                        view.setVisibility(VISIBLE);
                        rightClickListeners[0].onClick(view);
                    }
                }
            });
            if (this.rightIconRes != -1) {
                this.ivRight.setVisibility(VISIBLE);
                this.ivRight.setImageResource(this.rightIconRes);
            }
        }
        ImageView imageView3 = this.ivRightSecond;
        if (imageView3 != null) {
            imageView3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rightClickListeners != null && rightClickListeners.length > 1 && rightClickListeners[1] != null) {
                        view.setVisibility(VISIBLE);
                        rightClickListeners[1].onClick(view);
                    }
                }
            });
            if (this.rightSecondIconRes != -1) {
                this.ivRightSecond.setVisibility(VISIBLE);
                this.ivRightSecond.setImageResource(this.rightSecondIconRes);
            }
        }
        MiniGameTextView miniGameTextView = this.tvRight;
        if (miniGameTextView != null) {
            miniGameTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rightTextClickListeners != null && rightTextClickListeners.length > 0 && rightTextClickListeners[0] != null) {
                        view.setVisibility(VISIBLE);
                        rightTextClickListeners[0].onClick(view);
                    }
                }
            });
            // `tvRight` is shown whenever the layout has it, even when `rightText` is null, which
            // leaves it empty.
            this.tvRight.setText(this.rightText);
            AccessibilityUtils.setAsButton(this.tvRight);
            this.tvRight.setVisibility(VISIBLE);
            if (this.rightTextIcon != -1) {
                Resources resources2 = getResources();
                int i2 = this.rightTextIcon;
                // The drawable goes in the right compound slot at its intrinsic size; the other
                // three slots are cleared.
                this.tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, resources2.getDrawable(i2, null), null);
            }
        }
        View view2 = this.tabIndicator;
        if (view2 != null) {
            view2.setBackgroundColor(this.indicatorColor);
        }
        if (this.transparentBackgroundColor != 0) {
            View view3 = this.background;
            if (view3 != null) {
                view3.setVisibility(VISIBLE);
                this.background.setBackgroundColor(this.transparentBackgroundColor);
                ViewGroup.LayoutParams layoutParams = this.background.getLayoutParams();
                // Uses the base height only; the status bar part is added further down when both
                // options are set.
                layoutParams.height = getResources().getDimensionPixelSize(i);
                this.background.setLayoutParams(layoutParams);
            }
        }
        View view4 = this.statusBar;
        if (view4 != null && this.showStatusBar) {
            ViewGroup.LayoutParams layoutParams2 = view4.getLayoutParams();
            layoutParams2.height = getStatusBarHeight(getContext());
            this.statusBar.setLayoutParams(layoutParams2);
            this.statusBar.setVisibility(VISIBLE);
            if (this.transparentBackgroundColor != 0) {
                View view5 = this.background;
                if (view5 != null) {
                    ViewGroup.LayoutParams layoutParams3 = view5.getLayoutParams();
                    // With `showStatusBar` and a background color, the background covers both
                    // parts. For example, 56 plus 24 gives 80, which matches `headerHeight`.
                    layoutParams3.height += layoutParams2.height;
                    this.background.setLayoutParams(layoutParams3);
                }
            }
        }
        // Search wiring only; the search layout uses `tvTitle` as the input field.
        if (this.type == TYPE_SEARCH) {
            updateSearchHint();
            this.tvTitle.requestFocus();
            this.tvTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // Non-empty text shows the clear button, enables `tvRight` and switches to the
                    // typed-word color. Empty text hides the clear button, restores the hint color
                    // and resets the hint to the default, which leaves `tvRight` disabled because
                    // the hint equals `searchDefaultHint`.
                    if (!TextUtils.isEmpty(charSequence)) {
                        if (getIvSearchClear(ExtendedHeaderTitleView.this) != null) {
                            getIvSearchClear(ExtendedHeaderTitleView.this).setVisibility(VISIBLE);
                        }
                        if (getTvRight(ExtendedHeaderTitleView.this) != null) {
                            getTvRight(ExtendedHeaderTitleView.this).setEnabled(true);
                        }
                        getTvTitle(ExtendedHeaderTitleView.this).setTextColor(getContext().getResources().getColor(R.color.mini_search_word_color));
                    } else {
                        if (getIvSearchClear(ExtendedHeaderTitleView.this) != null) {
                            getIvSearchClear(ExtendedHeaderTitleView.this).setVisibility(GONE);
                        }
                        refreshSearchHint(ExtendedHeaderTitleView.this);
                        if (getTvRight(ExtendedHeaderTitleView.this) != null) {
                            getTvRight(ExtendedHeaderTitleView.this).setEnabled(false);
                        }
                        setSearchHint(getSearchDefaultHint(ExtendedHeaderTitleView.this));
                    }
                    // The listener hears every change, in both branches, after the view has
                    // updated itself.
                    if (getOnSearchKeyChangedListener(ExtendedHeaderTitleView.this) != null) {
                        getOnSearchKeyChangedListener(ExtendedHeaderTitleView.this).onTextChanged2(charSequence);
                    }
                }
            });
            this.tvTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // 3 is `EditorInfo.IME_ACTION_SEARCH` and 0 is `IME_ACTION_UNSPECIFIED`; any
                    // other action is passed back to the system.
                    if (i != 3 && i != 0) {
                        return false;
                    }
                    // This call also sets `searchTextEmpty`, which `isSearchTextEmpty` reads on
                    // the next line, so the two calls cannot be swapped.
                    String searchKeyText = getSearchKeyText(ExtendedHeaderTitleView.this);
                    // With blank input the key is the trimmed hint. For example, a hint stored as
                    // " Games" yields "Games"; if `searchDefaultHint` is "Games", nothing is
                    // submitted and the action is not consumed.
                    if (TextUtils.equals(searchKeyText, getSearchDefaultHint(ExtendedHeaderTitleView.this))) {
                        return false;
                    }
                    if (getOnSearchKeyChangedListener(ExtendedHeaderTitleView.this) != null) {
                        // The last argument is true here and false in the `tvRight` click handler,
                        // so the listener can tell the two sources apart.
                        getOnSearchKeyChangedListener(ExtendedHeaderTitleView.this).onSearch(searchKeyText, isSearchTextEmpty(ExtendedHeaderTitleView.this), true);
                    }
                    return true;
                }
            });
            MiniGameTextView miniGameTextView2 = this.tvRight;
            if (miniGameTextView2 != null) {
                // Replaces the generic `tvRight` listener set earlier, so
                // `rightTextClickListeners` are not called in search type.
                miniGameTextView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String searchKeyText = getSearchKeyText(ExtendedHeaderTitleView.this);
                        if (TextUtils.equals(searchKeyText, getSearchDefaultHint(ExtendedHeaderTitleView.this))) {
                            return;
                        }
                        if (getOnSearchKeyChangedListener(ExtendedHeaderTitleView.this) != null) {
                            getOnSearchKeyChangedListener(ExtendedHeaderTitleView.this).onSearch(searchKeyText, isSearchTextEmpty(ExtendedHeaderTitleView.this), false);
                        }
                    }
                });
            }
        }
        ImageView imageView4 = this.ivSearchClear;
        if (imageView4 != null) {
            imageView4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only when the trimmed text is non-empty. `setText("")` also fires the
                    // text watcher, so the empty-text branch runs as well.
                    if (!TextUtils.isEmpty(getTvTitle(ExtendedHeaderTitleView.this).getText().toString().trim())) {
                        getTvTitle(ExtendedHeaderTitleView.this).setText("");
                        refreshSearchHint(ExtendedHeaderTitleView.this);
                        if (getTvRight(ExtendedHeaderTitleView.this) != null) {
                            getTvRight(ExtendedHeaderTitleView.this).setEnabled(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * In normal type an empty title becomes INVISIBLE, which keeps its layout space. Search type
     * uses typeface 65, normal uses 75, and tab keeps the typeface from its layout.
     */
    public void setTitle(CharSequence charSequence) {
        if (this.type == TYPE_NORMAL && TextUtils.isEmpty(charSequence)) {
            this.tvTitle.setVisibility(INVISIBLE);
        } else {
            this.tvTitle.setVisibility(VISIBLE);
        }
        int i = this.type;
        if (i == TYPE_SEARCH) {
            this.tvTitle.setTypeface(TypefaceHelper.TypefaceFactory.getTypeface(65, 0));
        } else if (i != TYPE_TAB) {
            this.tvTitle.setTypeface(TypefaceHelper.TypefaceFactory.getTypeface(75, 0));
        }
        this.tvTitle.setText(charSequence);
    }

    // Prefers the system status bar height and falls back to the bundled dimension.
    public static int getStatusBarHeight(Context context) {
        // `getIdentifier` returns 0 when the platform has no such dimension, in which case the
        // bundled value is used.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.os2_status_bar_height);
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : dimensionPixelSize;
    }

    public void setLeftClickListener(View.OnClickListener onClickListener) {
        this.leftClickListener = onClickListener;
    }

    /**
     * Varargs map by position: the first listener goes to `ivRight` and the second to
     * `ivRightSecond`. Calling with no arguments stores an empty array, so neither icon reacts.
     */
    public void setRightClickListener(View.OnClickListener... onClickListenerArr) {
        this.rightClickListeners = onClickListenerArr;
    }

    /**
     * Only gives `ivRightSecond` the image-button accessibility role; the description is not
     * changed here.
     */
    public void setSecondIVRightTalkback(int i) {
        if (this.ivRightSecond != null) {
            AccessibilityUtils.setAsImageButton(this.ivRightSecond);
        }
    }

    /**
     * Only gives `ivRight` the image-button accessibility role; the description is not changed
     * here.
     */
    public void setIVRightTalkback(int i) {
        if (this.ivRight != null) {
            AccessibilityUtils.setAsImageButton(this.ivRight);
        }
    }

    public void setLeftIconRes(int i) {
        ImageView imageView = this.ivLeft;
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            this.ivLeft.setImageResource(i);
        }
    }

    public void setRightIconRes(int i) {
        ImageView imageView = this.ivRight;
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            this.ivRight.setImageResource(i);
        }
    }

    public void setRightSecondIconRes(int i) {
        ImageView imageView = this.ivRightSecond;
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            this.ivRightSecond.setImageResource(i);
        }
    }

    /**
     * `ivRight` is forced visible whatever the count. A count of 0 or less hides the dot and a
     * positive count shows it, and the dot's accessibility state is refreshed afterwards.
     */
    public void setRedPoint(int i) {
        if (this.tvRedPoint != null) {
            ImageView imageView = this.ivRight;
            if (imageView != null && imageView.getVisibility() != VISIBLE) {
                this.ivRight.setVisibility(VISIBLE);
            }
            this.tvRedPoint.setVisibility(i <= 0 ? GONE : VISIBLE);
            AccessibilityUtils.refreshAccessibility(this.tvRedPoint);
        }
    }

    /**
     * Returns early on empty text. Otherwise it clears the text, restores the hint and its color,
     * and disables `tvRight`.
     */
    public void clearSearch() {
        if (TextUtils.isEmpty(this.tvTitle.getText())) {
            return;
        }
        this.tvTitle.setText("");
        updateSearchHint();
        MiniGameTextView miniGameTextView = this.tvRight;
        if (miniGameTextView != null) {
            miniGameTextView.setEnabled(false);
        }
    }

    /**
     * `tvRight` is enabled only when the new hint differs from `searchDefaultHint`. For example,
     * with a default of "Games", `setSearchHint("Games")` disables it and
     * `setSearchHint("Puzzle")` enables it.
     */
    public void setSearchHint(String str) {
        this.searchHint = str;
        updateSearchHint();
        MiniGameTextView miniGameTextView = this.tvRight;
        if (miniGameTextView != null) {
            miniGameTextView.setEnabled(!TextUtils.equals(str, this.searchDefaultHint));
        }
    }

    /**
     * `str` must not be null, since `trim` is called on it. Trimming lets it match the trimmed
     * hint returned by `getSearchKey`.
     */
    public void setSearchDefaultHint(String str) {
        this.searchDefaultHint = str.trim();
    }

    /**
     * Ignored unless the type is search, in which case the listener stays null.
     */
    public void setOnSearchKeyChangedListener(OnSearchKeyChangedListener onSearchKeyChangedListener) {
        if (this.type != TYPE_SEARCH) {
            return;
        }
        this.searchKeyListener = onSearchKeyChangedListener;
    }

    public TextView getTitleView() {
        return this.tvTitle;
    }

    public ImageView getIvRight() {
        return this.ivRight;
    }

    public void setTabIndicatorColor(int i) {
        View view = this.tabIndicator;
        if (view != null) {
            view.setBackgroundColor(i);
        }
    }

    public View getTabIndicator() {
        return this.tabIndicator;
    }

    public void setBottomLineVisibility(int i) {
        View view = this.bottomLine;
        if (view != null) {
            view.setVisibility(i);
            ViewHelper.setViewMode(this.bottomLine, 0);
        }
    }

    /**
     * Does nothing without a background view. Only the background and the divider fade; the header
     * content is left as it is.
     */
    public void setBackgroundAlpha(float f) {
        if (this.background == null) {
            return;
        }
        this.background.setAlpha(f);
        View view = this.bottomLine;
        if (view != null) {
            view.setAlpha(f);
        }
    }

    /**
     * Child 0 is the header inflated in the constructor, because it is added before any children
     * declared in XML.
     */
    public void setContentAlpha(float f) {
        getChildAt(0).setAlpha(f);
    }

    /**
     * Each call adds another listener. `canScrollVertically(-1)` is true once the content has left
     * the top; the divider is then VISIBLE (0), and otherwise INVISIBLE (4).
     */
    public void bindScrollView(ScrollChangedView scrollChangedView) {
        if (scrollChangedView != null) {
            scrollChangedView.addOnScrollChangedListener(new OnScrollChangedListener() {
                @Override
                public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                    setBottomLineVisibility(view.canScrollVertically(-1) ? 0 : 4);
                }
            });
        }
    }

    /**
     * Always resets `tvTitle` to the hint color. The hint gets one leading space, so a null
     * `searchHint` yields " ".
     */
    public final void updateSearchHint() {
        this.tvTitle.setTextColor(getContext().getResources().getColor(R.color.mini_search_hint));
        TextView textView = this.tvTitle;
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        String str = this.searchHint;
        if (str == null) {
            str = "";
        }
        sb.append(str);
        textView.setHint(sb.toString());
    }

    // Falls back to the hint when the typed text is blank.
    private String getSearchKey() {
        if (TextUtils.isEmpty(this.tvTitle.getText().toString().trim())) {
            this.searchTextEmpty = true;
            return this.tvTitle.getHint().toString().trim();
        }
        this.searchTextEmpty = false;
        return this.tvTitle.getText().toString();
    }

    /**
     * Each call adds another scroll listener; the divider shows once the list is scrolled away
     * from the top.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                    super.onScrolled(recyclerView, i, i2);
                    setBottomLineVisibility(recyclerView.canScrollVertically(-1) ? 0 : 4);
                }
            });
        }
    }

    /**
     * If the lookup returns the same view as last time, including null both times, nothing is
     * added again. Each other result adds one listener, chosen by the view's class.
     */
    public final void bindAttachedScrollView() {
        if (this.attachToId != -1) {
            View findViewById = getRootView().findViewById(this.attachToId);
            if (findViewById == this.boundScrollTarget) {
                return;
            }
            this.boundScrollTarget = findViewById;
            if (findViewById instanceof RecyclerView) {
                ((RecyclerView) findViewById).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                        super.onScrolled(recyclerView, i, i2);
                        setBottomLineVisibility(recyclerView.canScrollVertically(-1) ? 0 : 4);
                    }
                });
            } else if (findViewById instanceof DragOverScrollView) {
                ((DragOverScrollView) findViewById).setOnDragOverScrollChangeListener(new DragOverScrollView.OnDragOverScrollChangeListener() {
                    @Override
                    public void onTranslationChanged(float f) {
                        // When the content cannot scroll either way, only the drag translation
                        // decides: a negative translation shows the divider, and zero or positive
                        // hides it.
                        if (!findViewById.canScrollVertically(1) && !findViewById.canScrollVertically(-1)) {
                            setBottomLineVisibility(f < 0.0f ? 0 : 4);
                        }
                    }

                    @Override
                    public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                        // When the content can scroll, the divider follows the scroll position,
                        // and the translation callback above is skipped.
                        if (findViewById.canScrollVertically(1) || findViewById.canScrollVertically(-1)) {
                            setBottomLineVisibility(view.canScrollVertically(-1) ? 0 : 4);
                        }
                    }
                });
            } else if (findViewById instanceof ScrollChangedView) {
                ((ScrollChangedView) findViewById).addOnScrollChangedListener(new OnScrollChangedListener() {
                    @Override
                    public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                        setBottomLineVisibility(view.canScrollVertically(-1) ? 0 : 4);
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bound here because `getRootView` reaches the whole hierarchy only once this view is
        // attached.
        bindAttachedScrollView();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    // Caps the measured height at the header height.
    @Override
    public void onMeasure(int i, int i2) {
        // For example, a `headerHeight` of 80 with a parent offering AT_MOST 200 gives AT_MOST 80;
        // a smaller offer and the spec mode are kept.
        if (MeasureSpec.getSize(i2) > this.headerHeight) {
            i2 = MeasureSpec.makeMeasureSpec(this.headerHeight, MeasureSpec.getMode(i2));
        }
        super.onMeasure(i, i2);
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        // Every child that is not the inflated header is pushed below the status bar by a top
        // margin when `showStatusBar` is set; a non-String tag would fail the cast.
        if ((view.getTag() == null || (view.getTag() != null && !((String) view.getTag()).equals("Header"))) && this.showStatusBar) {
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight(getContext());
            view.setLayoutParams(layoutParams);
        }
        View view2 = this.bottomLine;
        if (view2 != null) {
            // Brought to front after each add, so the divider stays above later children. While
            // the header itself is being added, `bottomLine` is still null.
            view2.bringToFront();
        }
    }

    private int getStatusBarHeight2() {
        int i;
        try {
            Class cls = Class.forName("com.android.internal.R$dimen");
            // Reads the platform's internal dimension id by reflection and converts it to pixels;
            // any failure is printed and gives 0.
            i = Integer.parseInt(cls.getField("status_bar_height").get(cls.newInstance()).toString());
            i = getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        return i;
    }

    public final void initViews() {
        // With a null root, the layout's own root parameters are not applied, so `addView` gives
        // the header default parameters.
        View inflate = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
        inflate.setFocusable(true);
        // Tagged before `addView` so `onViewAdded` skips the status bar margin for it.
        inflate.setTag("Header");
        addView(inflate);
        // Lookups return null for ids the chosen layout lacks, which is why later code checks each
        // view.
        this.background = findViewById(R.id.background);
        this.statusBar = findViewById(R.id.statusBar);
        this.ivLeft = (ImageView) findViewById(R.id.iv_left);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.ivRight = (ImageView) findViewById(R.id.iv_right);
        this.ivRightSecond = (ImageView) findViewById(R.id.iv_right_second);
        this.tvRedPoint = findViewById(R.id.tv_red_point);
        this.bottomLine = findViewById(R.id.v_bottom_line);
        this.tvRight = (MiniGameTextView) findViewById(R.id.tv_right);
        this.tabIndicator = findViewById(R.id.indicator);
        this.ivSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
        this.searchTitleBg = findViewById(R.id.search_title_bg);
        View view = this.searchTitleBg;
        if (view != null) {
            ViewHelper.setViewMode(view, 0);
        }
        adjustSearchLayout();
    }

    private int getLayoutRes() {
        int i = this.type;
        if (i == TYPE_TAB) {
            return R.layout.widgets_extended_header_title_view_tab;
        }
        // Any type other than 1 or 2 falls back to the normal layout.
        return i != TYPE_SEARCH ? R.layout.widgets_extended_header_title_view_normal : R.layout.widgets_extended_header_title_view_search;
    }

    // Tweaks fonts, margins and sizes of the search header when the compat check asks for it.
    public final void adjustSearchLayout() {
        // Runs only for search type when the compat check asks for it. The sizes are raw pixel
        // values, and the layout params are changed in place before the first layout pass.
        if (CompatUtils.INSTANCE.shouldAdjustSearchLayout() && this.type == TYPE_SEARCH) {
            MiniGameTextView miniGameTextView = this.tvRight;
            if (miniGameTextView != null) {
                miniGameTextView.setHanYiTypeface(75);
                View iconSearch = findViewById(R.id.icon_search);
                if (iconSearch != null) {
                    ((RelativeLayout.LayoutParams) iconSearch.getLayoutParams()).setMarginStart(20);
                }
            }
            ImageView imageView = this.ivRight;
            if (imageView != null) {
                imageView.setPadding(imageView.getPaddingLeft(), this.ivRight.getPaddingTop(), 65, this.ivRight.getPaddingBottom());
            }
            ImageView imageView2 = this.ivSearchClear;
            if (imageView2 != null) {
                ((RelativeLayout.LayoutParams) imageView2.getLayoutParams()).rightMargin = 10;
            }
            View view = this.searchTitleBg;
            if (view != null) {
                view.getLayoutParams().height = 80;
            }
            MiniGameTextView miniGameTextView2 = this.tvRight;
            if (miniGameTextView2 != null) {
                ((RelativeLayout.LayoutParams) miniGameTextView2.getLayoutParams()).leftMargin = 5;
            }
            View view2 = this.searchTitleBg;
            if (view2 != null) {
                ((RelativeLayout.LayoutParams) view2.getLayoutParams()).leftMargin = 15;
            }
        }
    }

    /**
     * `onSearch` receives the key, whether the input was blank, and the source flag.
     * `onTextChanged2` receives every text change in search mode.
     */
    public interface OnSearchKeyChangedListener {
        void onSearch(String str, boolean z, boolean z2);

        void onTextChanged2(CharSequence charSequence);
    }

    /**
     * Static accessors that let the anonymous listeners above read this view's fields and call its
     * private helpers.
     */
    public static ImageView getIvSearchClear(ExtendedHeaderTitleView extendedHeaderTitleView) {
        return extendedHeaderTitleView.ivSearchClear;
    }

    public static OnSearchKeyChangedListener getOnSearchKeyChangedListener(ExtendedHeaderTitleView extendedHeaderTitleView) {
        return extendedHeaderTitleView.searchKeyListener;
    }

    public static String getSearchDefaultHint(ExtendedHeaderTitleView extendedHeaderTitleView) {
        return extendedHeaderTitleView.searchDefaultHint;
    }

    /**
     * Calling this updates `searchTextEmpty` as a side effect; `isSearchTextEmpty` reads that
     * flag.
     */
    public static String getSearchKeyText(ExtendedHeaderTitleView extendedHeaderTitleView) {
        return extendedHeaderTitleView.getSearchKey();
    }

    public static MiniGameTextView getTvRight(ExtendedHeaderTitleView extendedHeaderTitleView) {
        return extendedHeaderTitleView.tvRight;
    }

    public static TextView getTvTitle(ExtendedHeaderTitleView extendedHeaderTitleView) {
        return extendedHeaderTitleView.tvTitle;
    }

    public static boolean isSearchTextEmpty(ExtendedHeaderTitleView extendedHeaderTitleView) {
        return extendedHeaderTitleView.searchTextEmpty;
    }

    public static void refreshSearchHint(ExtendedHeaderTitleView extendedHeaderTitleView) {
        extendedHeaderTitleView.updateSearchHint();
    }

    public static View.OnClickListener[] getRightTextClickListeners(ExtendedHeaderTitleView extendedHeaderTitleView) {
        return extendedHeaderTitleView.rightTextClickListeners;
    }

    public static View.OnClickListener getLeftClickListener(ExtendedHeaderTitleView extendedHeaderTitleView) {
        return extendedHeaderTitleView.leftClickListener;
    }

    public static View.OnClickListener[] getRightClickListeners(ExtendedHeaderTitleView extendedHeaderTitleView) {
        return extendedHeaderTitleView.rightClickListeners;
    }
}
