package app.widget2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.widget.dialog.a_2;
import com.torviria.widget.dialog.b_2;
import com.vivo.widget.theme.R;

import java.util.ArrayList;
import java.util.Arrays;

public class AlertDialogBuilder extends a_2 {
    public boolean isDestructive = false;
    public boolean isConfirm = false;
    /**
     * Every setter replaces this with the builder call's return value, and c calls create on
     * whatever it holds last.
     */
    public AlertDialog.Builder builder = null;
    public boolean[] checkedItems = null;
    public CharSequence title = null;
    /**
     * Null until m, n or inflateTitleView runs; once set, t writes titles into it instead of using
     * the builder's plain title.
     */
    public View titleView = null;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener = null;

    /**
     * A non-positive theme value is read as flags. For example, i = -3 marks the dialog
     * destructive, then i is replaced by the resolved dialog style id unless the theme is skipped;
     * getIdentifier gives 0 when that style is missing.
     */
    public AlertDialogBuilder(Context context, int i) {
        super(context, i);
        a = 2;
        if (i <= 0) {
            isDestructive = i == -3 || i == -6;
            isConfirm = i == -2 || i == -5;
            if (!DialogScreenUtils.skipVigourTheme()) {
                i = d.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
            }
        }
        // Only a positive id is stored in e and passed as the builder theme. A flag value that was
        // never resolved, such as -5 with the theme skipped, falls back to the context's default
        // alert theme.
        if (i > 0) {
            e = i;
            builder = new AlertDialog.Builder(d, i);
        } else {
            builder = new AlertDialog.Builder(d);
        }
    }

    @Override
    public void H(Dialog dialog) {
        super.H(dialog);
        TypedArray alertAttributes;
        // padding
        if (f != null && !k()) {
            // The values read below are resource ids handed to ParserUtil.setViewPadding, not
            // resolved pixel sizes, so the array can be recycled before that call.
            alertAttributes = d.obtainStyledAttributes(null, StyleableIds.VDialog, 0, DialogStyles.Vigour_VDialog_Alert);
            // 设置顶部与内容区域的距离
            int topPadding;
            int bottomPadding;
            // Bit 8192 picks the loading padding pair, otherwise the centred content pair is used;
            // each has a default dimension for when the style leaves it unset.
            if ((b & 8192) == 8192) { // 自定义加载loading布局
                topPadding = alertAttributes.getResourceId(StyleableIds.VDialog_dialogLoadingTopPaddingNoTitle, DialogDimens.torviria_dialog_loading_padding_top_no_title);
                bottomPadding = alertAttributes.getResourceId(StyleableIds.VDialog_dialogLoadingBottomPaddingNoButton, DialogDimens.torviria_dialog_loading_content_padding_bottom_no_button);
            } else {
                topPadding = alertAttributes.getResourceId(StyleableIds.VDialog_dialogContentTopPaddingNoTitle, DialogDimens.torviria_dialog_center_content_padding_top_no_title);
                bottomPadding = alertAttributes.getResourceId(StyleableIds.VDialog_dialogContentBottomPaddingNoButton, DialogDimens.torviria_dialog_center_content_padding_bottom_no_button);
            }
            alertAttributes.recycle();
            // When l() is true the top padding is forced to the no-dp value, so only the bottom
            // padding chosen above still applies.
            ParserUtil.setViewPadding(f, DialogDimens.torviria_dialog_no_dp, l() ? DialogDimens.torviria_dialog_no_dp : topPadding, DialogDimens.torviria_dialog_no_dp, bottomPadding);
        }

        // 背景蒙层
        if (dialog.getWindow().getAttributes().dimAmount == 0) {
            dialog.getWindow().setDimAmount(VThemeIconUtils.isNightMode(d()) ? 0.6f : 0.3f);
        }
    }

    @Override
    public void I(Dialog dialog) {
        super.I(dialog);
        // getButton and getListView only return views once the dialog has been created. Any
        // Throwable in this block is logged and the rest of the styling is skipped, so the dialog
        // keeps whatever was already applied.
        try {
            if (dialog instanceof AlertDialog) {
                // colorId stays 0 unless the global theme is enabled and supplies a button text
                // colour; every branch below treats 0 as no override.
                int colorId = 0;
                if (DialogScreenUtils.isGlobalThemeEnabled(d)) {
                    colorId = VGlobalThemeUtils.getGlobalIdentifier(d, "dialog_btn_text_normal_light", "color", "vivo");
                }
                // ROM 13.0 及以上
                if (VRomVersionUtils.getMergedRomVersion(d()) >= 13) {
                    // The theme colour path needs a main colour to have been set, no global
                    // colour, and the system colour either not followed or disabled.
                    if (VThemeIconUtils.themeMainColorSet && colorId == 0 && (!VThemeIconUtils.getFollowSystemColor() || !VThemeIconUtils.isSystemColorModeEnable())) { // 如果客户端或者应用设置了主题色，则文案颜色随着主题色变化
                        int themeColor = VThemeIconUtils.getThemeMainColor(d);
                        // For confirm or destructive dialogs only the positive button is
                        // highlighted, and the negative (-2) and neutral (-3) buttons get the
                        // cancel colour; otherwise all three take the global or theme colour.
                        if (this.isConfirm || this.isDestructive) {
                            if (isDestructive) {
                                ((AlertDialog) dialog).getButton(-1).setTextColor(d().getResources().getColor(R.color.vigour_alert_dialog_btn_del));
                                ((AlertDialog) dialog).getButton(-1).setBackground(d().getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_del));
                            } else {
                                ((AlertDialog) dialog).getButton(-1).setTextColor(themeColor);
                                // The ok background gets a 3 dp stroke in the theme colour when it
                                // is a GradientDrawable; any other drawable type is used
                                // unchanged.
                                Drawable bg = d().getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_ok);
                                if (bg instanceof GradientDrawable) {
                                    ((GradientDrawable) bg).setStroke(VPixelUtils.dp2Px(3), themeColor);
                                }
                                ((AlertDialog) dialog).getButton(-1).setBackground(bg);
                            }
                            ((AlertDialog) dialog).getButton(-2).setTextColor(d().getResources().getColor(R.color.vigour_alert_dialog_btn_cancel));
                            ((AlertDialog) dialog).getButton(-3).setTextColor(d().getResources().getColor(R.color.vigour_alert_dialog_btn_cancel));
                        } else {
                            ((AlertDialog) dialog).getButton(-1).setTextColor(colorId != 0 ? d.getResources().getColor(colorId) : themeColor);
                            ((AlertDialog) dialog).getButton(-2).setTextColor(colorId != 0 ? d.getResources().getColor(colorId) : themeColor);
                            ((AlertDialog) dialog).getButton(-3).setTextColor(colorId != 0 ? d.getResources().getColor(colorId) : themeColor);
                        }
                    } else if (this.isConfirm || this.isDestructive) {
                        // Without a theme colour, the fixed delete or ok colours and backgrounds
                        // are used and the positive text weight becomes 70.
                        if (isDestructive) {
                            ((AlertDialog) dialog).getButton(-1).setTextColor(d().getResources().getColor(R.color.vigour_alert_dialog_btn_del));
                            ((AlertDialog) dialog).getButton(-1).setBackground(d().getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_del));
                        } else {
                            ((AlertDialog) dialog).getButton(-1).setTextColor(d().getResources().getColor(R.color.vigour_alert_dialog_btn_ok));
                            ((AlertDialog) dialog).getButton(-1).setBackground(d().getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_ok));
                        }
                        VTextWeightUtils.setTextWeight70(((AlertDialog) dialog).getButton(-1));
                        ((AlertDialog) dialog).getButton(-2).setTextColor(d().getResources().getColor(R.color.vigour_alert_dialog_btn_cancel));
                        ((AlertDialog) dialog).getButton(-3).setTextColor(d().getResources().getColor(R.color.vigour_alert_dialog_btn_cancel));
                    } else {
                        // Plain dialogs on ROM 13 and later keep their theme colours; only the
                        // positive button's weight changes, to 60.
                        VTextWeightUtils.setTextWeight60(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
                    }
                } else {
                    // Below ROM 13 no backgrounds or weights are set: the positive button gets the
                    // delete or theme colour, and the other two use the global colour when
                    // present.
                    int themeColor = VThemeIconUtils.getThemeMainColor(d);
                    if (isDestructive) {
                        ((AlertDialog) dialog).getButton(-1).setTextColor(d().getResources().getColor(R.color.vigour_alert_dialog_btn_del));
                    } else {
                        ((AlertDialog) dialog).getButton(-1).setTextColor(themeColor);
                    }
                    ((AlertDialog) dialog).getButton(-2).setTextColor(colorId != 0 ? d.getResources().getColor(colorId) : themeColor);
                    ((AlertDialog) dialog).getButton(-3).setTextColor(colorId != 0 ? d.getResources().getColor(colorId) : themeColor);
                }

                // 多选
                if ((b & 131072) == 131072) {
                    // Bit 131072 is set by p, which also installs the list adapter.
                    ListView listView = ((AlertDialog) dialog).getListView();
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // The list starts with nothing checked, so only true entries need setting; a
                    // null checkedItems skips the loop.
                    for (int i = 0; checkedItems != null && i < checkedItems.length; i++) {
                        if (checkedItems[i]) {
                            listView.setItemChecked(i, checkedItems[i]);
                        }
                    }
                    // This listener is installed only when a multi-choice listener was given;
                    // without it, taps still change the list's state but checkedItems is not
                    // updated by this code.
                    if (multiChoiceListener != null) {
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The stored array is updated before the caller's listener runs,
                                // so the listener sees the new state both in its argument and in
                                // the array.
                                if (getCheckedItems(AlertDialogBuilder.this) != null) {
                                    getCheckedItems(AlertDialogBuilder.this)[position] = listView.isItemChecked(position);
                                }
                                getMultiChoiceListener(AlertDialogBuilder.this).onClick(dialog, position, listView.isItemChecked(position));
                            }
                        });
                    }
                } else if ((b & 262144) == 262144) { // 单选
                    // Bit 262144 comes from setSingleChoiceItems or s.
                    ListView listView = ((AlertDialog) dialog).getListView();
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
            }
        } catch (Throwable e) {
            VLogUtils.e("error = " + e.toString());
        }
    }

    /**
     * These static accessors read the fields of the given builder; the anonymous adapter and click
     * listener use them to reach the current array and listener.
     */
    public static boolean[] getCheckedItems(AlertDialogBuilder alertDialogBuilder) {
        return alertDialogBuilder.checkedItems;
    }

    public static DialogInterface.OnMultiChoiceClickListener getMultiChoiceListener(AlertDialogBuilder alertDialogBuilder) {
        return alertDialogBuilder.multiChoiceListener;
    }

    @Override
    public AlertDialog c() {
        // H runs right after create, so padding and dim are in place before the dialog is shown
        // and before the callback in z and ConfigMonitor receive it.
        AlertDialog dialog = builder.create();
        H(dialog);
        dialog.setOnShowListener(C);
        b_2 createCallback = this.z;
        if (createCallback != null) {
            createCallback.l(dialog);
        }
        ConfigMonitor.get().onDialogCreate(dialog);
        return dialog;
    }

    public final void inflateTitleView() {
        TypedArray a = d.obtainStyledAttributes(null, StyleableIds.VDialog, 0, DialogStyles.Vigour_VDialog_Alert);
        // The style may name its own title layout; the rom12 layout is the fallback.
        int titleViewLayout = a.getResourceId(StyleableIds.VDialog_frameworkDialogTitleLayout, DialogLayouts.torviria_dialog_title_view_rom12_0);
        a.recycle();
        // Inflated without a parent, so it is attached only when it is passed to setCustomTitle.
        titleView = LayoutInflater.from(d).inflate(titleViewLayout, null);
    }

    @Override
    public AlertDialogBuilder m(int i) {
        b |= 2;
        // A title set earlier through t went to the builder's plain title, so it is written again
        // into the new custom view. For example, t("Delete") then m(icon) still shows the text
        // beside the icon.
        if (titleView == null) {
            inflateTitleView();
            if (title != null) {
                t(title);
            }
        }
        ((ImageView) titleView.findViewById(android.R.id.icon)).setImageResource(i);
        // The title layout must contain android.R.id.icon, or the cast and the setVisibility call
        // throw.
        titleView.findViewById(android.R.id.icon).setVisibility(View.VISIBLE);
        builder = builder.setCustomTitle(titleView);
        return this;
    }

    @Override
    public AlertDialogBuilder n(Drawable drawable) {
        // Same steps as m, with a drawable instead of a resource id.
        b |= 2;
        if (titleView == null) {
            inflateTitleView();
            if (title != null) {
                t(title);
            }
        }
        ((ImageView) titleView.findViewById(android.R.id.icon)).setImageDrawable(drawable);
        titleView.findViewById(android.R.id.icon).setVisibility(View.VISIBLE);
        builder = builder.setCustomTitle(titleView);
        return this;
    }

    @Override
    public AlertDialogBuilder o(CharSequence charSequence) {
        b |= 16;
        builder = builder.setMessage(charSequence);
        return this;
    }

    @Override
    public AlertDialogBuilder p(CharSequence[] charSequenceArr, boolean[] zArr, DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener) {
        b |= 131072;
        // The caller's array is kept by reference and shared with the adapter below and the click
        // listener set up in I. Both index it by position, so it needs an entry for every item.
        checkedItems = zArr;
        multiChoiceListener = onMultiChoiceClickListener;
        TypedArray a = d.obtainStyledAttributes(null, StyleableIds.VDialog, 0, DialogStyles.Vigour_VDialog_Alert);
        int contentLayoutId = a.getResourceId(StyleableIds.VDialog_vigourContentLayout, DialogLayouts.torviria_dialog_list_item_multichoice_rom13_0);
        a.recycle();
        // The items are copied into a new ArrayList, so the adapter does not hold the fixed-size
        // list from Arrays.asList.
        ArrayAdapter arrayList = new ArrayAdapter<CharSequence>(d, contentLayoutId, android.R.id.text1, new ArrayList<>(Arrays.asList(charSequenceArr))) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                // A row is only set checked here when its entry is true; a null array leaves
                // checking entirely to the list itself.
                if (AlertDialogBuilder.getCheckedItems(AlertDialogBuilder.this) != null) {
                    CheckedTextView textView = mView.findViewById(android.R.id.text1);
                    VTextWeightUtils.setTextWeight60(textView);
                    if (AlertDialogBuilder.getCheckedItems(AlertDialogBuilder.this)[position] && textView != null) {
                        textView.setChecked(true);
                    }
                }
                return mView;
            }
        };
        builder = builder.setAdapter(arrayList, null);
        return this;
    }

    @Override
    public AlertDialogBuilder q(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        // Bit 2097152 records a negative button.
        b |= 2097152;
        builder = builder.setNegativeButton(charSequence, onClickListener);
        return this;
    }

    @Override
    public AlertDialogBuilder r(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        // Bit 1048576 records a positive button.
        b |= 1048576;
        builder = builder.setPositiveButton(charSequence, onClickListener);
        return this;
    }

    public AlertDialogBuilder setSingleChoiceItems(ListAdapter listAdapter, int i, DialogInterface.OnClickListener onClickListener) {
        b |= 262144;
        builder = builder.setSingleChoiceItems(listAdapter, i, onClickListener);
        return this;
    }

    @Override
    public AlertDialogBuilder s(CharSequence[] charSequenceArr, int i, DialogInterface.OnClickListener onClickListener) {
        b |= 262144;
        TypedArray a = d.obtainStyledAttributes(null, StyleableIds.VDialog, 0, DialogStyles.Vigour_VDialog_Alert);
        int contentLayoutId = a.getResourceId(StyleableIds.VDialog_singleChoiceItemLayout, DialogLayouts.torviria_dialog_list_item_singlechoice_rom13_0);
        a.recycle();
        // Like the multi-choice adapter, but with the single-choice row layout and no checked
        // handling; the initial selection i is passed on through setSingleChoiceItems.
        ArrayAdapter arrayList = new ArrayAdapter<CharSequence>(d(), contentLayoutId, android.R.id.text1, new ArrayList<>(Arrays.asList(charSequenceArr))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView textView = mView.findViewById(android.R.id.text1);
                VTextWeightUtils.setTextWeight60(textView);
                return mView;
            }
        };
        return setSingleChoiceItems(arrayList, i, onClickListener);
    }

    @Override
    public AlertDialogBuilder t(CharSequence title) {
        b |= 1;
        this.title = title;
        // With a custom title view present, the text goes into its title field with weight 75, or
        // bold before Android O, and the view is set again as the custom title; otherwise the
        // builder's plain title is used.
        if (titleView != null) {
            final int alertTitle = DialogViewIds.alertTitle;
            ((TextView) titleView.findViewById(alertTitle)).setText(this.title);
            titleView.findViewById(alertTitle).setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VTextWeightUtils.setTextWeight75((TextView) titleView.findViewById(alertTitle));
            } else {
                ((TextView) titleView.findViewById(alertTitle)).setTypeface(Typeface.DEFAULT_BOLD);
            }
            builder = builder.setCustomTitle(titleView);
        } else {
            builder = builder.setTitle(title);
        }
        return this;
    }

    @Override
    public AlertDialogBuilder u(View view) {
        b |= 524288;
        // A view other than f is wrapped in a vertical LinearLayout that is full width and wraps
        // its height, with the button panel stub as bottom padding. f itself is set directly, so
        // it keeps the padding that H gives it.
        if (f != view) { // 自定义布局
            LinearLayout linearLayout = new LinearLayout(d);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // 设置linearLayout的padding
            ParserUtil.setViewPadding(linearLayout, DialogDimens.torviria_dialog_no_dp, DialogDimens.torviria_dialog_no_dp, DialogDimens.torviria_dialog_no_dp, DialogDimens.torviria_dialog_button_panel_top_stub);
            linearLayout.addView(view);
            builder = builder.setView(linearLayout);
        } else {
            builder = builder.setView(view);
        }
        return this;
    }

    @Override
    public AlertDialogBuilder E(CharSequence charSequence) {
        // Delegates to the base class and narrows the result, which assumes that super.E returns
        // this builder.
        return (AlertDialogBuilder) super.E(charSequence);
    }
}
