/*
 * Builds a privacy-consent dialog that wraps a second, inner dialog built through an e_2 instance.
 * initDialog inflates one of three content layouts, fills the state text and check boxes, builds
 * the inner dialog, attaches the content and wires every PrivacyDialogListener callback. The outer
 * Dialog acts only as a front: show() and dismiss() act on the inner dialog field, and show()
 * styles the buttons after they exist. Layout choice and icon placement follow isOverRomVersion(),
 * which combines ROM version, domestic style and a force flag. The nested Builder collects the
 * fields, derives a default button color from theme settings and creates the dialog.
 */
package privacy.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.VDialogCustomCheckBox;
import com.torviria.widget.dialog.a_2;
import com.torviria.widget.dialog.d_2;
import com.torviria.widget.dialog.e_2;

import java.util.ArrayList;

import privacyui.R;

import scroll.ScrollEffectUtils;

import app.widget2.CheckBoxFactory;
import app.widget2.BaseDialogBuilder;

/**
 * @ClassName: PrivacyComplianceDialog
 * @Description: 隐私合规弹窗
 */
public class PrivacyComplianceDialog extends Dialog {
    /**
     * 复选框列表
     */
    public ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Positive-button color applied in show(); -1 until the constructor stores the caller's value.
     */
    public int buttonColor = -1;
    /**
     * Index of the check box checked at build time; -1, or any index outside the label list,
     * leaves every box unchecked.
     */
    public int checkedIndex = -1;
    /**
     * Either an Integer drawable resource id or a Drawable; any other type is ignored when the
     * icon is placed.
     */
    public Object appIcon;
    public CharSequence message;
    /**
     * The inner dialog that is actually shown; it is replaced each time initDialog runs.
     */
    public Dialog dialog;
    /**
     * Threshold for isOverRomVersion(); for example, a merged version of 12.5 falls below it
     * unless domestic style or forceTorviRia applies.
     */
    public final float minRomVersion = 13.0f;
    /**
     * Text for the privacy state view; links inside it become clickable because the view gets a
     * LinkMovementMethod.
     */
    public CharSequence stateText;
    public LinearLayout operationArea;
    public CharSequence subtitle;
    public boolean forceTorviRia = false;
    public ArrayList<String> checkBoxLabels;
    public CharSequence positiveText;
    public CharSequence negativeText;
    /**
     * Context used for resources, layouts and version checks; the themed wrapper is created from
     * it on demand.
     */
    public Context context;
    /**
     * These view fields come from whichever layout the latest initDialog inflated; operationArea
     * is only set by the custom-view layout.
     */
    public TextView stateTextView;
    public LinearLayout stateContentView;
    public ScrollView scrollerView;
    public boolean isDomesticStyle;
    public LinearLayout checkboxArea;
    /**
     * Only set on the older layout path; on newer paths the icon view lives in the inner dialog's
     * window.
     */
    public ImageView appIconView;
    public PrivacyDialogListener listener;
    public View operationView;
    public int themeResId;
    public boolean alwaysApplyColor = true;// 为false时，与当前按钮颜色相同则不再重复设置

    /**
     * @param context  上下文
     * @param appIcon  应用icon 二选一 资源id 必须是 @android:Drawable 类型 或者 一个Drawable对象
     * @param message  对话框消息
     * @param subtitle 副标题
     * @param operationView 自定义的弹框内容view
     * @param checkBoxLabels 复选框item
     * @param positiveText 确认按钮文案
     * @param negativeText 取消按钮文案
     * @param buttonColor 按钮颜色
     * @param checkedIndex 选中 复选框的index
     * @param forceOrUi 强制走OriginUi风格
     */

    public PrivacyComplianceDialog(Context context, int themeResId, Object appIcon, CharSequence message, CharSequence stateText, CharSequence subtitle, View operationView, ArrayList<String> checkBoxLabels, CharSequence positiveText, CharSequence negativeText, int buttonColor, PrivacyDialogListener listener, int checkedIndex, boolean forceOrUi, boolean alwaysApplyColor) {
        // The super call gives the outer Dialog its theme, though its own window is never shown by
        // show().
        super(context, themeResId);
        this.context = context;
        // Computed before initDialog because isOverRomVersion() reads it while choosing the
        // layout.
        this.isDomesticStyle = VRomVersionUtils.isDomesticStyle(context);
        this.themeResId = themeResId;
        this.appIcon = appIcon;
        this.message = message;;
        this.stateText = stateText;
        this.subtitle = subtitle;
        this.operationView = operationView;
        this.checkBoxLabels = checkBoxLabels;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.buttonColor = buttonColor;
        this.listener = listener;
        // The forceOrUi argument is stored under the name forceTorviRia, which isOverRomVersion()
        // checks.
        this.forceTorviRia = forceOrUi;
        this.checkedIndex = checkedIndex;
        this.alwaysApplyColor = alwaysApplyColor;

        // Runs last because it reads every field assigned above.
        initDialog();
    }

    /**
     * Returns the icon view matching the layout path: the appIconView field on the older path,
     * else the inner window's android.R.id.icon. Before initDialog has built the dialog the second
     * branch cannot work, and on the custom-view path appIconView stays null.
     */
    public ImageView getIconView() {
        if (!isOverRomVersion()) {
            return appIconView;
        }
        return (ImageView) dialog.getWindow().findViewById(android.R.id.icon);
    }

    /**
     * Resolves a color resource named dialog_text_color from the package given as the last
     * argument; Resources.getIdentifier returns 0 when no such resource exists.
     */
    public final int getDialogTextColorId(Context context){
        return VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_text_color","color","vivo");
    }

    /**
     * Reflects the latest initDialog, so a view obtained before setOperationView belongs to the
     * discarded layout.
     */
    public TextView getStateTextView(){
        return stateTextView;
    }

    /**
     * 创建主题隔离上下文：区分国内与海外风格
     *
     * @param context  原始上下文
     * @return 主题隔离上下文
     */
    public final Context createThemedContext(Context context, boolean needColorThemeAdjust) {
        // Theme is chosen only by the overseas check; wrapping the context lets layouts inflated
        // from it use that style without changing the dialog's own theme.
        int themeResId = R.style.VPrivacyComplianceDialog_Domestic_Rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            themeResId = R.style.VPrivacyComplianceDialog_Overseas_Vos7_0;
        }
        return new ContextThemeWrapper(context, themeResId);
    }

    /**
     * Dismisses the inner dialog instead of calling super, matching show(); with no inner dialog
     * it does nothing.
     */
    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Rebuilds the content and the inner dialog from the current fields; callers that change
     * fields and call it again get a fresh inner dialog in the dialog field.
     */
    public void initDialog() {
        View contentView = null;
        // The custom-view layout is used whenever a custom view is supplied or there is no icon;
        // only an icon without a custom view reaches the icon layouts.
        if(operationView != null ||appIcon == null){
            VLogUtils.d("vprivacycompliance_6.0.2.4", "initDialog mOperationArea");
            Context newContext = createThemedContext(context,true);
            LayoutInflater inflater = LayoutInflater.from(newContext);
            contentView = inflater.inflate(R.layout.torviria_dialog_b_privacycompliance_rom14, null);
            stateTextView = contentView.findViewById(R.id.privacyState);
            stateContentView = contentView.findViewById(R.id.privacyStateContent);
            operationArea = contentView.findViewById(R.id.operationArea);
            checkboxArea = contentView.findViewById(R.id.checkboxArea);
            if(operationView != null){
                operationArea.setVisibility(View.VISIBLE);
                // A View can have only one parent, and addView throws if it already has one, so it
                // is first removed from any previous container.
                ViewParent parent = operationView.getParent();
                if (parent instanceof ViewGroup) {
                    VLogUtils.d("vprivacycompliance_6.0.2.4", "initDialog mOperationArea has parent: " + parent.toString());
                    ((ViewGroup) parent).removeView(operationView);
                }
                operationArea.addView(operationView);
            }
            // On this path appIconView is never set, so an icon, if any, can only appear through
            // the inner dialog.
            scrollerView = contentView.findViewById(R.id.scrollerContent);
        }else{
            VLogUtils.d("vprivacycompliance_6.0.2.4", "initDialog appIcon isOverRomVersion = " + isOverRomVersion());
            // Example: merged ROM 12.5, not domestic, not forced gives false, so the older rom13
            // layout is inflated with the dialog's own inflater and the icon is set in the
            // content.
            if (isOverRomVersion()) {
                Context newContext = createThemedContext(context,true);
                LayoutInflater inflater = LayoutInflater.from(newContext);
                contentView = inflater.inflate(R.layout.torviria_dialog_a_privacycompliance_rom14, null);
            } else {
                contentView = getLayoutInflater().inflate(R.layout.torviria_dialog_a_privacycompliance_rom13, null);
            }
            stateTextView = contentView.findViewById(R.id.privacyState);
            stateContentView = contentView.findViewById(R.id.privacyStateContent);
            checkboxArea = (LinearLayout) contentView.findViewById(R.id.checkboxArea);
            scrollerView = contentView.findViewById(R.id.scrollerContent);
            if (!isOverRomVersion()) {
                appIconView = contentView.findViewById(R.id.appIcon);
                // An Integer is treated as a drawable resource id; any other non-Drawable object
                // leaves the image empty.
                if (appIcon != null && (appIcon instanceof Integer)) {
                    appIconView.setImageResource((int) appIcon);
                } else if (appIcon != null && (appIcon instanceof Drawable)) {
                    appIconView.setImageDrawable((Drawable) appIcon);
                }
            }
        }
        VReflectionUtils.setNightMode(stateTextView, 0);
        // With empty or null state text the view keeps the visibility its layout gives it and no
        // color is applied.
        if (!TextUtils.isEmpty(stateText)) {
            stateTextView.setText(stateText);
            applyStateTextColor();
            stateTextView.setVisibility(View.VISIBLE);
        }
        stateTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Uses the checkedIndex field; it needs checkboxArea, which every branch above assigns.
        populateCheckBoxes(checkedIndex);
        // Domestic builds get the kit's weight-60 setting; overseas builds get weight 400 plus
        // 0.5dp extra line spacing, keeping the current multiplier.
        if(!VReflectionUtils.isOverSeas()){
            VTextWeightUtils.setTextWeight60(stateTextView);
        } else {
            VTextWeightUtils.setTextWeightCustom(stateTextView,400);
            stateTextView.setLineSpacing(VPixelUtils.dp2Px(context, 0.5f), stateTextView.getLineSpacingMultiplier());
        }
        ScrollEffectUtils.setScrollEffect(context,scrollerView,true);
        // The scroll view shows an overscroll edge only when its content is taller than it.
        scrollerView.setOverScrollMode(ScrollView.OVER_SCROLL_IF_CONTENT_SCROLLS);

        // The anonymous listeners below call into listener only when one was supplied, each
        // pre-click hook running before its click hook; with a null listener the buttons trigger
        // no callbacks here.
        a_2 tempDialog = new e_2(context, themeResId);
        tempDialog.r(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositivePreClick();
                    listener.onPositiveClick(dialog, which);
                }
            }
        }).q(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativePreClick();
                    listener.onNegativeClick(dialog, which);
                }
            }
        }).setOnDialogShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });

        // On newer paths the icon goes to the inner dialog through m (resource id) or n (Drawable)
        // instead of the content view.
        if (isOverRomVersion()) {
            if (appIcon != null && (appIcon instanceof Integer)) {
                tempDialog.m((Integer) appIcon);
            } else if (appIcon != null && (appIcon instanceof Drawable)) {
                tempDialog.n((Drawable) appIcon);
            }
        }
        // Empty or null message text is not passed on.
        if(!TextUtils.isEmpty(message)){
            tempDialog.t(message);
        }
        // From here the field holds the built inner dialog; outside taps do not cancel it, while a
        // back-key cancel still reaches onCancel unless the key listener consumes the key.
        dialog = tempDialog.c();
        dialog.setCanceledOnTouchOutside(false);
        // The content view is handed to a d_2 through r, or set with setView on a plain
        // AlertDialog; a dialog of neither type gets no content view here.
        if (dialog instanceof d_2) {
            ((d_2) dialog).r(contentView);
            ((d_2) dialog).p(false);
        } else if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).setView(contentView);
        }
        // Returning true from listener.onKey consumes the key, so e.g. back will not cancel;
        // without a listener keys keep their default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (listener != null) {
                    return listener.onKey(dialog, keyCode, event);
                }
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });

        // Must follow the assignment of dialog because getIconView may search the inner dialog's
        // window.
        if (getIconView() != null) {
            VReflectionUtils.setNightMode(getIconView(), 0);
        }
    }

    /**
     * True when the merged ROM version is at least 13.0, or the style is domestic, or it is
     * forced; e.g. 13.0 alone is enough, and 12.5 needs one of the flags.
     */
    public final boolean isOverRomVersion() {
        return (VRomVersionUtils.getMergedRomVersion(context) >= minRomVersion || isDomesticStyle || forceTorviRia);
    }

    /**
     * Chooses between the fixed state color and the global theme's dialog text color; a null state
     * view is skipped.
     */
    public void applyStateTextColor(){
        if(stateTextView != null ){
            //如果 VGlobalTheme 没有应用，则使用VOS版本控制的颜色，否则使用 VGlobalTheme 的 色值
            if (!VGlobalThemeUtils.isApplyGlobalTheme(context)) {
                stateTextView.setTextColor(context.getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            } else {
                stateTextView.setTextColor(context.getResources().getColor(getDialogTextColorId(context)));
            }
        }
    }

    /**
     * Sets the title on the inner dialog by type; any other type, or no dialog yet, is left
     * unchanged.
     */
    public void setDialogTitle(CharSequence title){
        if (dialog instanceof d_2) {
            ((d_2) dialog).setTitle(title);
        }else if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).setTitle(title);
        }
    }

    /**
     * initDialog rebuilds everything and has already added the view once; the area is then cleared
     * and the view re-added so it ends up as its only child.
     */
    public void setOperationView(View operationView){
        this.operationView = operationView;
        initDialog();
        if(operationArea != null){
            operationArea.removeAllViews();
            operationArea.setVisibility(View.VISIBLE);
            operationArea.addView(operationView);
        }
    }

    /**
     * 应用按钮文本字重（根据ROM版本和主题类型应用不同的字重）
     */
    public final void applyButtonTextWeight() {
        // Domestic buttons use weight 70/60 (positive/negative) in domestic builds and 500/500
        // overseas; d_2 buttons are reached through f with the standard AlertDialog button
        // constants.
        if (isDomesticStyle) {
            if (dialog instanceof d_2) {
                if(!VReflectionUtils.isOverSeas()){
                    VTextWeightUtils.setTextWeight70(((d_2) dialog).f(AlertDialog.BUTTON_POSITIVE).getButtonTextView());
                    VTextWeightUtils.setTextWeight60(((d_2) dialog).f(AlertDialog.BUTTON_NEGATIVE).getButtonTextView());
                } else {
                    VTextWeightUtils.setTextWeightCustom(((d_2) dialog).f(AlertDialog.BUTTON_POSITIVE).getButtonTextView(), 500);
                    VTextWeightUtils.setTextWeightCustom(((d_2) dialog).f(AlertDialog.BUTTON_NEGATIVE).getButtonTextView(), 500);
                }
                ((d_2) dialog).f(AlertDialog.BUTTON_POSITIVE).q();
            } else if (dialog instanceof AlertDialog) {
                // Plain AlertDialog buttons exist only once the dialog is created, which is why
                // show() calls this after dialog.show().
                if(!VReflectionUtils.isOverSeas()){
                    VTextWeightUtils.setTextWeight70(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
                    VTextWeightUtils.setTextWeight60(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE));
                } else {
                    VTextWeightUtils.setTextWeightCustom(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE), 500);
                    VTextWeightUtils.setTextWeightCustom(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE), 500);
                }
            }
        } else {
            if (dialog instanceof d_2) {
                // Non-domestic: the positive weight is 700 when the merged ROM is at least 6.0,
                // else 500; e.g. 5.5 gives 500. The negative stays 500.
                int buttonFont = 500;
                if(VRomVersionUtils.getMergedRomVersion(context) >= 6.0f){
                    buttonFont = 700;
                }
                VTextWeightUtils.setTextWeightCustom(((d_2) dialog).f(AlertDialog.BUTTON_POSITIVE).getButtonTextView(), buttonFont);
                VTextWeightUtils.setTextWeightCustom(((d_2) dialog).f(AlertDialog.BUTTON_NEGATIVE).getButtonTextView(), 500);
                ((d_2) dialog).f(AlertDialog.BUTTON_POSITIVE).q();
            } else if (dialog instanceof AlertDialog) {
                // A plain AlertDialog on this path gets 500 for both buttons regardless of ROM
                // version.
                VTextWeightUtils.setTextWeightCustom(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE), 500);
                VTextWeightUtils.setTextWeightCustom(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE), 500);
            }
        }
    }

    /**
     * With null or empty labels nothing changes and checkboxArea keeps its layout visibility.
     */
    public void populateCheckBoxes(int checkedIndex) {
        if (checkBoxLabels != null && checkBoxLabels.size() > 0) {
            checkboxArea.setVisibility(View.VISIBLE);
            // Clears the kept list so it holds only boxes from this pass; the area itself is
            // freshly inflated by initDialog.
            checkBoxes.clear();
            boolean greaterThanVos6_0 = VRomVersionUtils.isGreaterThanVos6_0(context);
            for (int index = 0; index < checkBoxLabels.size(); index++) {
                String label = checkBoxLabels.get(index);
                final LinearLayout linearLayout = new LinearLayout(context);
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.START;
                // Every box after the first gets an 8dp top margin; e.g. three labels give margins
                // of 0, 8 and 8dp.
                if (index != 0) {
                    lp.topMargin = VPixelUtils.dp2Px(8.0f);
                }
                final CheckBox checkBox = (CheckBox) CheckBoxFactory.from(context).createCheckBox();
                if(!VReflectionUtils.isOverSeas()){
                    VTextWeightUtils.setTextWeight60(checkBox);
                } else {
                    VTextWeightUtils.setTextWeightCustom(checkBox, 400);
                }
                // Start padding is 7dp overseas and 6dp otherwise.
                checkBox.setPaddingRelative(VPixelUtils.dp2Px(VReflectionUtils.isOverSeas() ? 7 : 6), 0, 0, 0);
                checkBox.setTextAppearance(context, R.style.VCheckBoxTextAppearance);
                if(checkBox instanceof VDialogCustomCheckBox){
                    // The hint color resource depends on whether the system is newer than VOS 6.0.
                    int colorId = greaterThanVos6_0 ? R.color.origin_privacy_view_checkbox_hint_color_accessibilityhightext_vos_7_0 : R.color.origin_privacy_view_checkbox_hint_color_rom13_5;
                    ((VDialogCustomCheckBox)checkBox).setTextColorResId(colorId);
                }
                checkBox.setText(label);
                linearLayout.addView(checkBox);
                // Tapping the row outside the box toggles it by hand and reports the new state
                // with the row's label.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                        if (listener != null) {
                            listener.onCheckedChanged(label, checkBox.isChecked());
                        }
                    }
                });
                // CompoundButton toggles itself before its click listener runs, so isChecked()
                // here already holds the new state.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCheckedChanged(label, checkBox.isChecked());
                        }
                    }
                });
                // setChecked does not fire the click listeners, so the initial check produces no
                // onCheckedChanged callback.
                if (checkedIndex == index) {
                    checkBox.setChecked(true);
                }
                // List order matches checkBoxLabels, so a list index maps back to its label.
                checkBoxes.add(checkBox);
                checkboxArea.addView(linearLayout, lp);
            }
        }
    }

    /**
     * 应用按钮颜色（修改确定按钮背景颜色或文字颜色）
     *
     * @param color 目标按钮颜色值
     */
    public void applyButtonColor(int color) {
        // With alwaysApplyColor false, a color equal to the stored buttonColor is skipped; since
        // show() passes buttonColor itself, that call then leaves the button as the kit styled it.
        if (!alwaysApplyColor) {
            if (color == buttonColor) {
                return;
            }
        }
        if (dialog != null) {
            if (dialog instanceof d_2) {
                // Domestic style colors the positive d_2 button's stroke; other styles color its
                // text. The stored buttonColor is not updated.
                if(isDomesticStyle){
                    ((d_2) dialog).f(AlertDialog.BUTTON_POSITIVE).setStrokeColor(color);
                } else{
                    ((d_2) dialog).f(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                }
            } else if (dialog instanceof AlertDialog) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
            }
        }
    }

    /**
     * Shows the inner dialog, not the outer one; button color and weight are applied afterwards
     * because the buttons must exist first.
     */
    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
            // Window title comes from the platform string popup_window_default_title; any lookup
            // failure is ignored so styling still runs.
            try {
                dialog.getWindow().setTitle(context.getString(context.getResources().getIdentifier("popup_window_default_title", "string", "android")));
            } catch (Exception e) {
            }
            applyButtonColor(buttonColor);
            applyButtonTextWeight();
        }
    }

    /**
     * Builder uses setters for some fields; icon, subtitle, checkBoxLabels, checkedIndex,
     * forceTorviRia and alwaysApplyColor are set directly through public fields.
     */
    public static class Builder extends BaseDialogBuilder {
        /**
         * These fields are passed unchanged to PrivacyComplianceDialogImpl in create().
         */
        public Context context;
        public int themeResId;
        public CharSequence message;
        public Object icon;
        public CharSequence title;
        public CharSequence subtitle;
        public ArrayList<String> checkBoxLabels;
        public CharSequence positiveText;
        public CharSequence negativeText;
        /**
         * -1 means no box starts checked.
         */
        public int checkedIndex = -1;
        public View customView;
        public int buttonColor;
        public PrivacyDialogListener listener;
        public boolean forceTorviRia = false;
        public boolean alwaysApplyColor = true;

        public Builder(Context context) {
            // The kit's plain dialog mode (-2), not a layout width.
            this(context, -2);
        }

        /**
         * Default buttonColor overseas is the dynamic primary color when dynamic color is on, else
         * the theme main color; elsewhere it is the torviria.button.text_color theme color,
         * falling back to the theme main color.
         */
        public Builder(Context context, int theme) {
            super(context, theme);
            this.context = context;
            this.themeResId = theme;
            if(VReflectionUtils.isOverSeas()){
                if(VThemeIconUtils.isMyDynamicColorEnable(context)){
                    buttonColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                }else {
                    buttonColor = VThemeIconUtils.getThemeMainColor(this.context);
                }
            }else{
                buttonColor = VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", VThemeIconUtils.getThemeMainColor(context));
            }
        }

        /**
         * Domestic style wraps the content width; any other style fills the parent.
         */
        public static int getDefaultWidth(Context context) {
            if(VRomVersionUtils.isDomesticStyle(context)){
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }else{
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        @Override
        public PrivacyComplianceDialogImpl create() {
            // Passes title alongside message and every other collected field.
            return new PrivacyComplianceDialogImpl(context, themeResId, icon, title, message, subtitle, customView, checkBoxLabels, positiveText, negativeText, buttonColor, listener, checkedIndex, forceTorviRia, alwaysApplyColor);
        }

        /**
         * Despite the parameter name, the value is stored as title.
         */
        public Builder setTitle2(CharSequence message) {
            this.title = message;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /**
         * Outside overseas builds the color is used as given. Overseas, it is used only when
         * dynamic color is off and the theme main color is -1; e.g. main color -1 takes the
         * argument, any other main color wins.
         */
        public Builder setButtonColor(int color) {
            if(!VReflectionUtils.isOverSeas()){
                 this.buttonColor = color;
            }else{
                int resultColor = buttonColor;
                if(VThemeIconUtils.isMyDynamicColorEnable(context)){
                    resultColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                }else{
                    int newColor = VThemeIconUtils.getThemeMainColor(context);
                    if(newColor != -1){
                        resultColor = newColor;
                    }else{
                        resultColor = color;
                    }
                }
                this.buttonColor = resultColor;
            }
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * A null listener leaves every callback in the dialog silent.
         */
        public Builder setListener(PrivacyDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * An empty message is later skipped by initDialog.
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

    }
}
