/*
 * Static helpers that build list-item widgets from the imported button, progress and
 * loading-switch classes, and that adjust them through plain View references. Each setter checks
 * the runtime type first and returns silently for any other view, null included, so passing the
 * wrong view produces no error. No state is kept between calls.
 */
package ui.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

import torviria.vclick.DrawableIds;

public class VListItemViews {

    /**
     * Configures the new button before returning it; the text size is in scaled pixels, so it
     * follows the user's font-size setting.
     */
    public static View createButton(Context context) {
        VButton mButton = new VButton(context);
        mButton.setDrawType(1);
        mButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mButton.setFontWeight(65);
        mButton.setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", VResUtils.getColor(context, app.resources.R.color.torviria_button_stroke_color_rom13_0)));
        return mButton;
    }

    public static View createLoadingMoveButton(Context context) {
        return new VLoadingMoveBoolButton(context);
    }

    public static ProgressBar createProgressBar(Context context) {
        return new VProgressBar(context);
    }

    public static void setLoadingMoveButtonLoading(View button, boolean loading) {
        if (button instanceof VLoadingMoveBoolButton) {
            ((VLoadingMoveBoolButton) button).b(loading);
        }
    }

    /**
     * Returns only an id; no drawable is loaded here.
     */
    public static int getCardDefaultBackgroundId() {
        return DrawableIds.torviria_vclickdrawable_card_default_background;
    }

    public static int getCardClickBackgroundId() {
        return DrawableIds.torviria_vclickdrawable_card_click_background;
    }

    public static void setButtonText(View button, String text) {
        if (button instanceof VButton) {
            ((VButton) button).setText(text);
        }
    }

    public static void setButtonTextColor(View button, ColorStateList colors) {
        if (button instanceof VButton) {
            ((VButton) button).setTextColor(colors);
        }
    }
}
