/*
 * The content view of a pop-up bar. Once inflated, it finds its icon, title, subtitle, action and
 * close children by id. It then applies night mode, text weight, line heights and a font-size
 * limit to them, and a click animation to the close button. The getters hand these children to the
 * code that fills the bar, and they return null until onFinishInflate has run.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

import java.util.ArrayList;

import app.popup2.DimenRes;
import app.popup2.IdRes;

public class VContentLayoutInternal extends ConstraintLayout {
    public ImageView icon;
    public EndTextInOneLineTextView mainTitle;
    public TextView subTitle;
    public VButton action;
    public ImageView close;

    public VContentLayoutInternal(Context context) {
        this(context, null);
    }

    public VContentLayoutInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these ids; action is dereferenced below, so a missing
        // action view throws here.
        icon = findViewById(IdRes.vpoppush_icon);
        mainTitle = findViewById(IdRes.vpoppush_main_text);
        subTitle = findViewById(IdRes.vpoppush_sub_text);
        action = findViewById(IdRes.vpoppush_action);
        close = findViewById(IdRes.vpoppush_close);
        VReflectionUtils.setNightMode(mainTitle, 0);
        VReflectionUtils.setNightMode(subTitle, 0);
        action.getButtonTextView().setElegantTextHeight(true);
        VTextWeightUtils.setTextWeightCustom(mainTitle, 60);
        VTextWeightUtils.setTextWeightCustom(subTitle, 55);
        // Both line heights come from dimension resources in pixels.
        int mainTitleHeight = getContext().getResources().getDimensionPixelSize(DimenRes.torviria_vpoppush_lineheight);
        int subTitleHeight = getContext().getResources().getDimensionPixelSize(DimenRes.torviria_vpoppush_lineheight_sub);
        setLineHeightCompat(mainTitle, mainTitleHeight);
        setLineHeightCompat(subTitle, subTitleHeight);
        ArrayList<TextView> textList = new ArrayList<>();
        textList.add(mainTitle);
        textList.add(subTitle);
        // The same limit level, 5, is applied to the action button and both text views.
        action.setLimitFontSize(5);
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), textList, 5);
        VViewUtils.setClickAnimByTouchListener(close);
    }

    public static void setLineHeightCompat(TextView textView, int targetLineHeightPx) {
        // On API 28 and later, setLineHeight sets the height directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.setLineHeight(targetLineHeightPx);
        } else {
            // Before API 28, the difference between the target and the font's natural line height
            // becomes extra spacing. Example: a 60 px target with a 52 px font adds 8 px per line,
            // and a target below the font height gives negative spacing.
            int originLineHeight = textView.getPaint().getFontMetricsInt(null);
            // When the heights are equal, the existing spacing is left as it is.
            if (targetLineHeightPx != originLineHeight) {
                float add = targetLineHeightPx - originLineHeight;
                textView.setLineSpacing(add, 1f);
            }
        }
    }

    public VButton getActionView() {
        return action;
    }

    public ImageView getCloseView() {
        return close;
    }

    public ImageView getIcon() {
        return icon;
    }

    public EndTextInOneLineTextView getMainTitleView() {
        return mainTitle;
    }

    public TextView getSubTitleView() {
        return subTitle;
    }
}
