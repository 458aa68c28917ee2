/*
 * Builds and maintains the right-hand Button of a search view. createButton makes it hidden and
 * pins it to the parent's end, aligned with the search content, and applyState pushes the stored
 * text, size, colour and background onto it. Setters save values in fields first and touch the
 * button only once it exists, so they work before or after creation. adjustLayout measures the
 * button, can shrink its text, and caches buttonWidth and totalWidth, which setTranslationOffset
 * uses to slide the button.
 */
package app.search.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import resources.DimenRes;
import resources.IdRes;
import resources.StyleRes;

public class RightButtonHelper extends SearchViewHelper<Button> {
    public final String logTag = "vsearchview_6.0.2.2_VSearchRightButtonHelper";

    /**
     * Passed to VFontSizeLimitUtils.resetFontsizeIfneeded in applyState and updateFontSizeLimit.
     */
    public int fontSizeLimit = 6;
    public CharSequence text;
    public int textColor;
    public int defaultTextColor;
    /**
     * Pixel size read back after applyState; setText restores it on end-margin buttons, undoing
     * any shrink done by adjustLayout.
     */
    public float textSize;
    public float textSizeValue;
    public int textSizeUnit;
    public Drawable backgroundDrawable;
    public boolean hasEndMargin = false;
    public int marginStart = 0;
    /**
     * Replaced by the measured width the first time adjustLayout sees a different value.
     */
    public int buttonWidth = 100;

    /**
     * Updated only for end-margin buttons; otherwise it stays 0 and setTranslationOffset moves
     * nothing.
     */
    public int totalWidth = 0;

    public RightButtonHelper(Context context, android.view.ViewGroup parent, boolean darkMode, android.view.View.OnClickListener clickListener) {
        super(context, parent, darkMode, clickListener);
    }

    public final Button createButton() {
        Button button = new Button(context, null, StyleRes.searchViewRightButtonStyle);
        button.setId(IdRes.vigour_search_right_btn);
        if (VDeviceUtils.isAarOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(button, 500);
        } else {
            VTextWeightUtils.setTextWeight70(button);
        }

        button.setOnClickListener(clickListener);

        VViewUtils.setClickAnimByTouchListener(button);
        // Starts hidden; setButtonVisibility reveals it.
        button.setVisibility(View.GONE);
        // hasEndMargin is read once here. Example: a 1080 px screen caps the width at 360 px.
        // marginStart is overwritten from a resource, replacing any earlier setMarginStart value,
        // and horizontal padding is zeroed.
        if (hasEndMargin) {
            button.setMaxWidth(VDeviceUtils.getScreenWidth(context) / 3);
            marginStart = VResUtils.getDimensionPixelSize(context,
                    DimenRes.torviria_search_facial_right_button_margin_start_rom16_0);
            button.setPaddingRelative(0, button.getPaddingTop(), 0, button.getPaddingBottom());
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Aligning top and bottom to the content view gives the button the content row's height.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, IdRes.vigour_search_content);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, IdRes.vigour_search_content);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.setMarginStart(marginStart);
        parent.addView(button, layoutParams);
        return button;
    }

    @Override
    public void applyState() {
        super.applyState();
        if (view != null) {
            // Null or empty text falls back to the platform cancel string.
            if (text != null && text.length() != 0) {
                view.setText(text);
            } else {
                view.setText(android.R.string.cancel);
            }

            // The custom size is used only when both unit and value were set to nonzero.
            if ( textSizeUnit != 0 && 0.0F != textSizeValue) {
                view.setTextSize( textSizeUnit,  textSizeValue);
            }

            VFontSizeLimitUtils.resetFontsizeIfneeded(context, view, fontSizeLimit);
            // Read after the font limit, so textSize records the limited size.
            textSize = view.getTextSize();
            applyTextColor(false);

            if (backgroundDrawable != null) {
                view.setBackground( backgroundDrawable);
            }
            adjustLayout();

        }

    }

    public int getMarginStart() {
        if (view == null) {
            getView();
        }
        return marginStart;
    }

    public int getButtonWidth() {
        if (view == null) {
            getView();
        }
        return buttonWidth;
    }

    /**
     * Takes effect only while no button exists; afterwards it just logs in debug mode and the
     * individual setters must be used.
     */
    public void presetState(int textColor, int fontSizeLimit, boolean hasEndMargin) {
        if (view != null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(logTag,"\u5f53\u524d\u6309\u94ae\u5df2\u5b8c\u6210\u521d\u59cb\u5316\uff0c\u8bf7\u8c03\u7528setXXX()\u8bbe\u7f6e");
            }
        } else {
            setTextColor(textColor);
            setFontSizeLimit(fontSizeLimit);
            setHasEndMargin(hasEndMargin);
        }
    }

    @Override
    public Button createView() {
        return createButton();
    }


    public void refreshTextColor() {
        applyTextColor(true);
    }

    /**
     * Dark mode always uses a themed global colour. Light mode changes colour only for end-margin
     * buttons: defaultTextColor is filled lazily from the theme main colour and used when
     * textColor is 0 or isSelect is true. setTextColor also overwrites the textColor field, so
     * after a refresh the default colour persists.
     */
    public void applyTextColor(boolean isSelect) {
        if (darkMode) {
            int color = VResUtils.getColorStateList(context,
                    VGlobalThemeUtils
                            .getGlobalIdentifier(context,"vigour_title_btn_text_internet_dark",
                                    "color","vivo"))
                    .getDefaultColor();
            setTextColor(color);
        } else if (hasEndMargin) {
            if (defaultTextColor == 0) {
                defaultTextColor = VThemeIconUtils.getThemeMainColor(context);
            }
            setTextColor(textColor == 0 || isSelect ? defaultTextColor : textColor);
        }
    }

    // 文本被截断且已达到最大宽度时缩小字号后重新测量
    public void adjustLayout() {
        if (view == null) {
            return;
        }

        // When the minimum size is set here, the recursive pass finds getTextSize equal to it and
        // falls through, so at most one shrink occurs.
        int width = measureWidth(view);
        if (hasEndMargin && isEllipsized(view)) {
            int fontSize = VResUtils.getDimensionPixelSize(context, DimenRes.torviria_search_view_button_min_text_size_rom16_0);
            if (width == view.getMaxWidth() && fontSize != view.getTextSize()) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                adjustLayout();
                return;
            }
        }

        if (buttonWidth != width) {
            buttonWidth = width;
            // Example: width 240, marginStart 24, parent end padding 16 gives totalWidth 280.
            if (hasEndMargin) {
                totalWidth = buttonWidth + marginStart + parent.getPaddingEnd();
            }
        }

        // requestLayout is called only when the width actually changes.
        if (view.getLayoutParams().width != buttonWidth) {
            view.getLayoutParams().width = buttonWidth;
            view.requestLayout();
        }

    }

    public void setFontSizeLimit(int fontSizeLimit) {
        this.fontSizeLimit = fontSizeLimit;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    /**
     * Unlike setFontSizeLimit, this re-applies the limit to a live button and re-measures.
     */
    public void updateFontSizeLimit(int fontSizeLimit) {
        setFontSizeLimit(fontSizeLimit);
        if (view == null) {
            return;
        }

        VFontSizeLimitUtils.resetFontsizeIfneeded(context, view, fontSizeLimit);
        adjustLayout();
    }

    public void setButtonAlpha(float value) {
        if (view != null) {
            view.setAlpha(value);
        }

    }

    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
        if (view == null) {
            return;
        }

        view.setBackground(drawable);
        adjustLayout();
    }

    /**
     * Only stores the value; the layout params already on the button are not changed.
     */
    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
    }

    /**
     * Unlike applyState, there is no fallback text for null or empty input.
     */
    public void setText(CharSequence newText) {
        text = newText;
        if (view == null) {
            return;
        }

        view.setText(newText);
        if (hasEndMargin) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        adjustLayout();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        if (view == null) {
            return;
        }

        // Skips the call when the colour is unchanged.
        if (color != view.getCurrentTextColor()) {
            view.setTextColor(color);
        }
    }

    public void setTextColorAndDefault(int color, boolean changeDefault) {
        this.setTextColor(color);
        if (changeDefault) {
            this.setDefaultTextColor(color);
        }

    }

    /**
     * Example: totalWidth 280 and offset 0.5 give -140 when expanded, 140 otherwise.
     */
    public void setTranslationOffset(boolean expanded, float offset) {
        if (view != null) {
             view.setTranslationX(expanded ? -((float) totalWidth * offset) : (float) totalWidth *  offset);
        }

    }

    public void setButtonVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }

    }

    /**
     * Only stores the flag; createButton reads it once, while applyTextColor, adjustLayout and
     * setText read it on every call.
     */
    public void setHasEndMargin(boolean hasEndMargin) {
        this.hasEndMargin = hasEndMargin;
    }
}
