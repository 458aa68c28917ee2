/*
 * Sizes button-like views to fit their text by measuring with one shared Paint, set to a fixed
 * dimen text size and then adjusted by the font utility. Lengths of two or fewer use the width of
 * a fixed two-character string plus extra spacing and button padding. Longer lengths measure a
 * string of that many copies of one character, and the result never drops below the two-character
 * width.
 */
package app.util5;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import app.resources.R;
import app.ui2.DimenUtils;
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils;

public class TextWidthUtils {
    /**
     * Shared and reconfigured on every measurement; each caller sets the text size and font before
     * measuring.
     */
    public static final Paint paint = new Paint();

    public static String buildSpacerString(int length) {
        String content = "";
        for (int i = 0; i < length; i++) {
            // A length of zero or less returns the empty string.
            content = content + "\u4e00";
        }
        return content;
    }

    public static int getWidgetWidth(Context context) {
        if (context == null) {
            return 0;
        }
        String content = "\u79d2\u73a9";
        Paint paint = TextWidthUtils.paint;
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.mini_widgets_text_sp_13));
        MiniGameFontUtils.INSTANCE.resetFontSize(context, paint, 6);
        // The measured text width gets a fixed 10 px, an 11 dp gap converted to pixels, and both
        // button side paddings added.
        return ((int) paint.measureText(content)) + 10 + DimenUtils.INSTANCE.dpToPx(context, 11.0f) + getButtonPadding(context);
    }

    public static int getButtonPadding(Context context) {
        if (context == null) {
            return 0;
        }
        // Doubled because the padding applies on both the left and the right.
        return context.getResources().getDimensionPixelSize(R.dimen.button_padding_lr) * 2;
    }

    public static void setWidthForViews(int length, View... views) {
        for (View view : views) {
            setViewWidth(view, length);
        }
    }

    public static void setViewWidth(View text, int length) {
        if (text == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = text.getLayoutParams();
        if (layoutParams != null) {
            // Lengths of two or less, including zero and negatives, take the base widget width.
            if (length <= 2) {
                layoutParams.width = getWidgetWidth(text.getContext());
            } else {
                String content = buildSpacerString(length);
                Paint paint = TextWidthUtils.paint;
                paint.setTextSize(text.getContext().getResources().getDimensionPixelSize(R.dimen.mini_widgets_text_sp_13));
                MiniGameFontUtils.INSTANCE.resetFontSize(text.getContext(), paint, 6);
                int contentWidth = (int) paint.measureText(content);
                // The max keeps long content at or above the base width, which also includes the
                // 10 px and 11 dp extras that this branch does not add.
                layoutParams.width = Math.max(getWidgetWidth(text.getContext()), contentWidth + getButtonPadding(text.getContext()));
            }
            // Horizontal padding is cleared because the width set above already includes the
            // button padding.
            text.setPadding(0, text.getPaddingTop(), 0, text.getPaddingBottom());
        }
    }
}
