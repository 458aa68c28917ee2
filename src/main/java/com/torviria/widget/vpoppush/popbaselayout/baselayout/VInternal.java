/*
 * Builds and configures a push-style popup bar attached to an app's view hierarchy.
 * createWithContext finds a host parent with findContentParent, inflates the inner content layout
 * into it without attaching, then sets the title and duration on the new instance. The setters
 * return this so they can be chained; each reaches its views through getContentLayout().
 * setActionButton and setCloseButton also change timing state, and getDuration reads that state
 * (hasAction and the stored duration) together with the accessibility service to pick the final
 * timeout.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.widget.button.VButton;

import app.popup2.LayoutRes;
import app.span.FontLevelImageSpan;
import app.span.RoundedTagSpan;

public class VInternal extends VBasePopPushInternal<com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal> {
    /**
     * Obtained from the parent's context in the constructor and kept for the lifetime of the
     * popup.
     */
    public final AccessibilityManager mAccessibilityManager;
    /**
     * Set only by setActionButton; getDuration reads it to decide whether the popup counts as
     * having interactive controls.
     */
    public boolean hasAction;

    // region 构造
    public VInternal(Context context, final ViewGroup parent, final View content, PopPushManager manager) {
        super(context, parent, content, manager);
        // Read once here; getDuration() uses it to scale or drop the timeout for accessibility users.
        mAccessibilityManager = (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public static com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal create(@NonNull final View view, final CharSequence text, final int duration, PopPushManager manager) {
        // Passing a null context makes createWithContext fall back to the context of the found
        // parent.
        return createWithContext(null, view, text, duration, manager);
    }

    public static com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal createWithContext(final @Nullable Context context, @NonNull final View anchorView, final CharSequence text, final int duration, PopPushManager manager) {
        // The anchor view only serves to locate a host; the popup is not attached to the anchor
        // itself.
        final ViewGroup parent = findContentParent(anchorView);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Context ctx = context != null ? context : parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // attachToRoot is false, so parent only supplies layout params here and the content is not
        // yet added to it.
        final VContentLayoutInternal content = (VContentLayoutInternal) inflater.inflate(LayoutRes.torviria_poppush_inner_layout, parent, false);
        final com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal popPush = new com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal(ctx, parent, content, manager);
        // Title and duration are applied only after construction, because setMainTitle reaches the
        // title through getContentLayout().
        popPush.setMainTitle(text);
        popPush.setDuration(duration);
        return popPush;
    }

    /**
     * Walks from the given view toward the root. A CoordinatorLayout, or the FrameLayout with id
     * android.R.id.content, is returned at once. Any other FrameLayout is remembered as a fallback
     * and overwritten by each higher one, so the outermost such FrameLayout wins. Returns null
     * when neither kind is found, which createWithContext turns into an exception.
     */
    public static ViewGroup findContentParent(View view) {
        ViewGroup result = null;
        View current = view;
        while (true) {
            if (current instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) current;
            } else if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) current;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    result = (ViewGroup) current;
                }
            }
            if (current != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = current.getParent();
                // A parent that is not a View ends the walk at the top of the hierarchy.
                current = (parent instanceof View) ? (View) parent : null;
            }
            if (!(current != null)) break;
        }

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return result;
    }

    // endregion

    // region 生命周期
    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    // endregion

    // region 属性

    public static final class PopPushLayout extends PopPushBaseLayout {

        public PopPushLayout(Context context) {
            this(context, null);
        }

        public PopPushLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The default pass runs first so that each child's measured height is available for
            // the second pass below.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int childCount = getChildCount();
            // Width left for children inside the padding; for example, a measured width of 1080
            // with 24 px padding on each side gives 1032.
            final int widthSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                final ViewGroup.LayoutParams params = child.getLayoutParams();
                // Only MATCH_PARENT children are re-measured, to exactly the padded width, with
                // their height fixed to what the first pass produced.
                if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                }
            }
        }
    }

    public final VContentLayoutInternal getContentLayout() {
        // Assumes the inflated content layout is the first child of i; every getter and setter
        // below depends on this cast.
        return (VContentLayoutInternal) i.getChildAt(0);
    }

    public VButton getActionView2() {
        return getContentLayout().getActionView();
    }

    public ImageView getIconView() {
        return getContentLayout().getIcon();
    }

    public EndTextInOneLineTextView getMainTitleView2() {
        return getContentLayout().getMainTitleView();
    }

    public TextView getSubTitleView2() {
        return getContentLayout().getSubTitleView();
    }
    // endregion

    /**
     * 在标题文本的末尾追加一段文本，并设置其样式
     *
     * @param text     要追加到标题末尾的文本内容
     * @param color    追加文本的颜色资源 id
     * @param drawable 追加文本尾部加一个图标
     * @param size     图标尺寸
     */
    public void appendTitleSuffix(String text, int color, Drawable drawable, Float size) {
        // The suffix is added to the end of the current title text, so calling this twice appends
        // two suffixes.
        EndTextInOneLineTextView mainTitle = getMainTitleView2();
        CharSequence origin = mainTitle.getText();
        if (drawable != null) {
            // Two spaces are added when an icon is given: the last one is replaced by the image
            // span below, and the other keeps a gap before it.
            text += "  ";
        }
        // The leading space separates the suffix from the original title. For example, text "New"
        // with an icon gives " New  ", length 6, and the image covers index 5 to 6.
        String endText = " " + text;
        // color is a resource id, resolved here into a color value.
        int targetColor = mainTitle.getResources().getColor(color);
        SpannableString spannableString = new SpannableString(endText);
        float sizeSp = 12;
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, mainTitle.getResources().getDisplayMetrics());
        // The 12sp size is converted to pixels and then passed through the font size limit at
        // level 5 before use.
        int sizePxNew = (int) VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), sizePx, 5);
        spannableString.setSpan(new AbsoluteSizeSpan(sizePxNew, false), 0, endText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(targetColor), 0, endText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (drawable != null) {
            FontLevelImageSpan what = new FontLevelImageSpan(getContext(), drawable, size);
            spannableString.setSpan(what, endText.length() - 1, endText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The original title is appended as a CharSequence, so spans it already carries stay in
        // front of the styled suffix.
        ssb.append(origin).append(spannableString);
        mainTitle.setText(ssb);
        // Tells the title view which trailing text is the suffix.
        mainTitle.setEndText(endText);
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), mainTitle, 5);
    }

    /**
     * 在主标题文本前面插入一段带背景的标签文本
     *
     * @param text  插入的文本内容
     * @param color 标签背景的颜色资源 id
     */
    public void prependMessageLine(String text, int color) {
        EndTextInOneLineTextView mainTitle = getMainTitleView2();
        CharSequence origin = mainTitle.getText();
        //设置一个空格为了获取单行的text高度
        mainTitle.setText(" ");
        mainTitle.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int lineHeight = mainTitle.getMeasuredHeight();
        SpannableString spannableString = new SpannableString(text);
        // The tag uses 10sp, smaller than the 12sp suffix in appendTitleSuffix, and is capped by
        // the same font size limit.
        float sizeSp = 10;
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, mainTitle.getResources().getDisplayMetrics());
        int resetSize = (int) VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), sizePx, 5);
        spannableString.setSpan(new AbsoluteSizeSpan(resetSize, false), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int targetColor = mainTitle.getResources().getColor(color);
        // These dp values are the tag's inner horizontal padding, corner radius and top padding,
        // converted for the current density.
        int paddingHorizontal = dpToPx(3);
        int cornerRadius = dpToPx(1);
        int paddingTop = dpToPx(2);
        // The line height measured above is handed to the span, which draws the background around
        // the tag text.
        RoundedTagSpan roundedTagSpan = new RoundedTagSpan(targetColor, paddingHorizontal, lineHeight, paddingTop, cornerRadius);
        spannableString.setSpan(roundedTagSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // No separator is added, so the tag is placed directly in front of the original title.
        ssb.append(spannableString).append(origin);
        mainTitle.setText(ssb);
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), mainTitle, 5);
    }

    public final int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75,
        // truncated to 8.
        return (int) (dp * density + 0.5f);
    }

    public VInternal setMainTitle(CharSequence text) {
        TextView mainTitle = getContentLayout().getMainTitleView();
        mainTitle.setText(text);
        // The font size limit is applied after the text is set, so it works on the text now in the
        // view.
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), mainTitle, 5);
        return this;
    }

    public VInternal setMainTitleColor(@ColorInt int color) {
        getContentLayout().getMainTitleView().setTextColor(color);
        return this;
    }

    public VInternal setSubTitle(CharSequence text) {
        TextView subTitle = getContentLayout().getSubTitleView();
        // The subtitle is made visible whenever text is set, even when that text is empty.
        subTitle.setVisibility(View.VISIBLE);
        subTitle.setText(text);
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), subTitle, 5);
        return this;
    }

    public VInternal setSubTitleColor(@ColorInt int color) {
        getContentLayout().getSubTitleView().setTextColor(color);
        return this;
    }

    public VInternal setCloseIcon(Drawable icon) {
        // A null icon leaves the current close image in place.
        if (icon != null) {
            ImageView closeView = getContentLayout().getCloseView();
            closeView.setImageDrawable(icon);
        }
        return this;
    }

    public VInternal setCloseButton(boolean show, CharSequence closeText) {
        // 显示关闭按钮时不自动消失
        if (show) {
            // -2 is the value that scheduleTimeout and getDuration() treat as never expiring.
            setDuration(-2);
        } else {
            // Hiding the close button resets the duration to 0, replacing any earlier value set
            // through setDuration.
            setDuration(0);
        }
        ImageView closeView = getContentLayout().getCloseView();
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The text is used as the close image's content description for screen readers.
        closeView.setContentDescription(closeText);
        // A tap on the close button dismisses the bar with event 5, which the bars' listeners read as closed by the user.
        closeView.setOnClickListener(show ? v -> dismiss(5) : null);
        return this;
    }

    public VInternal setActionButton(CharSequence actionText, Drawable icon, final View.OnClickListener listener) {
        final VButton actionView = getContentLayout().getActionView();
        // An empty text or a null listener hides the button and clears hasAction, so getDuration() stops
        // treating the popup as having controls.
        if (TextUtils.isEmpty(actionText) || listener == null) {
            // Both the view and its listener are cleared, so a hidden button cannot still trigger
            // a dismiss.
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            hasAction = false;
        } else {
            hasAction = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(actionText);
            // The icon is passed to the button as given, including null.
            actionView.setIcon(icon);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives i, not the clicked button, and dismiss(1) runs after it.
                    listener.onClick(i);
                    dismiss(1);
                }
            });
        }
        return this;
    }

    /**
     * 设置action背景色
     */
    public VInternal setActionFillColor(@ColorInt int color) {
        getContentLayout().getActionView().setFillColor(color);
        return this;
    }

    /**
     * 设置action字体颜色
     */
    public VInternal setActionTextColor(@ColorInt int color) {
        getContentLayout().getActionView().setTextColor(color);
        return this;
    }

    @Override
    public int getDuration() {
        final int userSetDuration = super.getDuration();
        // A never-expiring duration is returned unchanged, whatever the accessibility settings.
        if (userSetDuration == -2) {
            return -2;
        }
        // On Android Q and later the system may return a longer timeout than userSetDuration,
        // based on the user's accessibility preferences for popups with icons and text, and with
        // controls when an action button is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int torviRiaFlag = 0;
            if (hasAction) {
                torviRiaFlag = AccessibilityManager.FLAG_CONTENT_CONTROLS;
            }
            return mAccessibilityManager.getRecommendedTimeoutMillis(userSetDuration,
                    torviRiaFlag | AccessibilityManager.FLAG_CONTENT_ICONS |
                            AccessibilityManager.FLAG_CONTENT_TEXT);
        } else {
            // Before Q, a popup that has an action button does not auto-dismiss while touch
            // exploration is on; in every other case the stored duration is used.
            final boolean framework = hasAction && mAccessibilityManager.isTouchExplorationEnabled();
            return framework ? -2 : userSetDuration;
        }
    }
}
