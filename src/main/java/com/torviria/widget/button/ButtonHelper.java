/*
 * Extends ButtonHelperBase with button behavior: the click alpha animation, an accessibility
 * delegate and a reset of colors to their defaults. Every method reads or writes fields held by
 * the base class, such as mView, mDrawType, mAnimType, mProgress and the color fields.
 * initAccessibilityDelegate and clickAnimAlphaUpdate dereference mView, so mView must be set
 * before either runs.
 */
package com.torviria.widget.button;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;

public class ButtonHelper extends ButtonHelperBase {
    private static final String TAG = "vbutton_6.0.2.4";
    /**
     * Each deprecated STYLE_ID_ constant copies a ButtonStyle value, so code that uses these names
     * still compiles.
     */
    @Deprecated
    public static final int STYLE_ID_VBUTTON = ButtonStyle.VButton;
    @Deprecated
    public static final int STYLE_ID_VBUTTON_S = ButtonStyle.VButton_S;
    @Deprecated
    public static final int STYLE_ID_VBUTTON_L = ButtonStyle.VButton_L;
    @Deprecated
    public static final int STYLE_ID_VBUTTON_M = ButtonStyle.VButton_M;
    @Deprecated
    public static final int STYLE_ID_VBUTTON_XL = ButtonStyle.VButton_XL;
    @Deprecated
    public static final int STYLE_ID_AnimLayout_Small = ButtonStyle.AnimLayout_Small;
    @Deprecated
    public static final int STYLE_ID_AnimLayout_Scale_Small = ButtonStyle.AnimLayout_Scale_Small;
    @Deprecated
    public static final int STYLE_ID_AnimLayout_Alpha = ButtonStyle.AnimLayout_Alpha;
    @Deprecated
    public static final int STYLE_ID_AnimLayout_Shadow = ButtonStyle.AnimLayout_Shadow;
    @Deprecated
    public static final int STYLE_ID_AnimLayout_Scale_Shadow = ButtonStyle.AnimLayout_Scale_Shadow;
    @Deprecated
    public static final int STYLE_ID_AnimLayout_Scale_Stroke = ButtonStyle.AnimLayout_Scale_Stroke;
    @Deprecated
    public static final int STYLE_ID_AnimLayout_Alpha_Stroke = ButtonStyle.AnimLayout_Alpha_Stroke;
    /**
     * The draw type that initAccessibilityDelegate compares with mDrawType to choose a download
     * description.
     */
    public static final int DRAW_DOWN = 4;

    /**
     * When non-null, this layout is made unfocusable and hidden from accessibility, so only mView
     * is presented as the node.
     */
    private LinearLayout mTitleLayout;

    @Override
    public void clickAnimAlphaUpdate(ValueAnimator valueAnimator) {
        // Draw type 3 buttons with white text animate their color alpha instead of the view alpha
        if (mView instanceof Button && mDrawType == 3 && mTextColor == Color.parseColor("#ffffff")) {
            // The comparison is exact: parseColor("#ffffff") yields opaque white 0xFFFFFFFF, so a
            // white with partial alpha, such as 0x80FFFFFF, takes the setAlpha branch.
            mButtonAnimColorAlpha = (float) valueAnimator.getAnimatedValue("alpha");
        } else {
            mView.setAlpha((float) valueAnimator.getAnimatedValue("alpha"));
        }
    }

    @Override
    public void initAccessibilityDelegate() {
        super.initAccessibilityDelegate();
        if (mTitleLayout != null) {
            mTitleLayout.setFocusable(false);
            mTitleLayout.setFocusableInTouchMode(false);
            mTitleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        mView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                setDefaultAccessibilityEvent(event);
                super.onInitializeAccessibilityEvent(host, event);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // mProgress below 1 means the download is in progress, and 1 or above means it is
                // finished. Other draw types get the state-button description when mAnimType is 5,
                // and the default description otherwise. For example, draw type 4 with progress
                // 0.4 takes the in-progress path.
                if(mDrawType == DRAW_DOWN && mProgress < 1f){
                    setDownloadAccessibility(info);
                }else{
                    if(mDrawType == DRAW_DOWN && mProgress >= 1f){
                        setDownloadFinishAccessibility(info);
                    }else{
                        if (mAnimType == 5) {
                            setStateButtonAccessibility(info);
                        } else {
                            setDefaultButtonAccessibility(info);
                        }
                    }
                }
                // Runs after whichever description was chosen, so every node gets the click
                // information.
                setButtonClickAccessibility(info);
            }
        });
    }

    @Override
    public float clickAnimDownAlpha() {
        return 1f;
    }

    @Override
    public void updateColorAndFilletDefaultColor() {
        // Restores the stroke, fill and text colors from their stored defaults. The subtitle color
        // is applied only when a subtitle view exists.
        mStrokeColor = mDefaultStrokeColor;
        mFillColor = mDefaultFillColor;
        setTextColor(mDefaultTextColor);
        if (mVSubTitleView != null) {
            setSubTextColor(mSubTitleColor);
        }
        // For anim type 5, the four state-button colors are reset first and initStateButton runs
        // afterwards, so it sees the restored values.
        if (mAnimType == 5) {
            mStateButtonUnSelectedTextColor = mStateButtonUnSelectedTextColorDef;
            mStateButtonSelectedTextColor = mStateButtonSelectedTextColorDef;
            mStateButtonUnSelectedColor = mStateButtonUnSelectedColorDef;
            mStateButtonSelectedColor = mStateButtonSelectedColorDef;
            initStateButton();
        }
    }
}
