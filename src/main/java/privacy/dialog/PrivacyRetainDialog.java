/*
 * Builds a privacy retention prompt where the user picks between a full-function and a
 * basic-function option, then confirms or declines. The Builder collects texts, color and listener
 * and passes them to the constructor, which stores them and immediately runs initView. That
 * inflates the custom layout, fills it, wraps it in an inner dialog made by one of two builders,
 * and forwards click, key, show and dismiss events to the listener. The outer class is a Dialog,
 * but show and dismiss act on that inner dialog, whose buttons are styled only after it is shown.
 * The two option rows behave as one exclusive radio group, for touch and for accessibility
 * services alike.
 */
package privacy.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.selection.VRadioButton;

import app.privacy3.IdRes;
import app.privacy3.LayoutRes;
import app.privacy3.StringRes;
import app.widget2.AlertDialogBuilder;
import app.widget2.BaseDialogBuilder;
import app.widget2.DialogScreenUtils;
import scroll.ScrollEffectUtils;

public class PrivacyRetainDialog extends Dialog {
    public Context context;
    public RelativeLayout fullFunContainer;
    public TextView fullFunTitleView;
    public TextView fullFunDescView;

    public RelativeLayout baseFunContainer;
    public TextView baseFunTitleView;
    public TextView baseFunDescView;

    public TextView privacyStateView;
    public VRadioButton fullFunButton;
    public VRadioButton baseFunButton;
    public ScrollView scrollerContent;

    /**
     * Inner dialog that actually appears on screen; initView builds it once and it is null only
     * before that, which is why show, dismiss and setPositiveButtonColor test it.
     */
    public Dialog dialog;
    /**
     * Applied to the positive button in show(); the Builder defaults it to the theme's main color.
     */
    public int buttonColor;
    public CharSequence privacyState;
    /**
     * May be null; every forwarding callback checks it first, so with no listener all events are
     * no-ops and key events are left unconsumed.
     */
    public PrivacyRetainDialogListener listener;

    public String title;
    public String fullFunTitleText;
    public String baseFunTitleText;
    public String fullFunDescText;
    public String baseFunDescText;
    public String positiveText;
    public String negativeText;

    public int dialogStyle;
    /**
     * When true, forces the e_2 builder whatever the ROM version; see isRom13Style.
     */
    public boolean foldable;

    public PrivacyRetainDialog(
            Context context,
            int dialogStyle,
            String title,
            String fullFunTitleText,
            String fullFunDescText,
            String baseFunTitleText,
            String baseFunDescText,
            CharSequence privacyState,
            String positiveText,
            String negativeText,
            int buttonColor,
            PrivacyRetainDialogListener listener,
            boolean foldable
    ) {
        super(context, dialogStyle);
        this.context = context;
        this.dialogStyle = dialogStyle;
        this.title = title;
        this.fullFunTitleText = fullFunTitleText;
        this.fullFunDescText = fullFunDescText;
        this.baseFunTitleText = baseFunTitleText;
        this.baseFunDescText = baseFunDescText;
        this.privacyState = privacyState;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.buttonColor = buttonColor;
        this.listener = listener;
        this.foldable = foldable;
        // Must stay last: initView reads the texts, style, context and foldable flag assigned
        // above, so calling it earlier would fill the views with null texts and pick the builder
        // from unset values.
        initView();
    }

    public TextView getPrivacyStateView() {
        return privacyStateView;
    }

    @Override
    public void show() {
        // The outer Dialog is never shown itself; only the inner dialog appears, and the steps
        // below rely on it having been shown.
        if (dialog != null) {
            dialog.show();
            try {
                // The title is looked up by name in the android package; if that resource is
                // absent the lookup yields id 0, getString throws, and the catch only logs, so
                // showing still succeeds.
                if (DialogScreenUtils.shouldSetDefaultTitle(context)) {
                    dialog.getWindow().setTitle(context.getString(context.getResources().getIdentifier("popup_window_default_title", "string", "android")));
                }
            } catch (Exception e) {
                VLogUtils.d("VPrivacyRetainDialog", "popup_window_default_title not found:" + e);
            }
            // Done after show() because an AlertDialog's buttons exist only once the dialog has
            // been created; called earlier, no positive button would be found.
            setPositiveButtonColor(buttonColor);
            // Positive button text gets the 70 weight and negative the 60 weight; the d_2 path
            // reaches the text through f(...).getButtonTextView(), the AlertDialog path through
            // getButton.
            if (dialog instanceof com.torviria.widget.dialog.d_2) {
                VTextWeightUtils.setTextWeight70(((com.torviria.widget.dialog.d_2)dialog).f(DialogInterface.BUTTON_POSITIVE).getButtonTextView());
                VTextWeightUtils.setTextWeight60(((com.torviria.widget.dialog.d_2)dialog).f(DialogInterface.BUTTON_NEGATIVE).getButtonTextView());
            } else if (dialog instanceof AlertDialog) {
                VTextWeightUtils.setTextWeight70(((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                VTextWeightUtils.setTextWeight60(((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE));
            }
        }
    }

    @Override
    public void dismiss() {
        // Closes only the inner dialog, which fires the dismiss listener set in initView and so
        // the listener's onDismiss.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public Dialog getDialog() {
        return dialog;
    }

    public final void initView() {
        // Inflated without a parent; the view is later handed to the inner dialog as its content.
        View customView = getLayoutInflater().inflate(LayoutRes.torviria_dialog_privacy_retain_rom14, null);
        fullFunContainer = customView.findViewById(IdRes.full_fun_container);
        fullFunTitleView = customView.findViewById(IdRes.full_fun_title);
        fullFunDescView = customView.findViewById(IdRes.full_fun_desc);

        baseFunContainer = customView.findViewById(IdRes.base_fun_container);
        baseFunTitleView = customView.findViewById(IdRes.base_fun_title);
        baseFunDescView = customView.findViewById(IdRes.base_fun_desc);

        privacyStateView = customView.findViewById(IdRes.privacy_state);
        fullFunButton = customView.findViewById(IdRes.full_fun_button);
        baseFunButton = customView.findViewById(IdRes.base_fun_button);
        scrollerContent = customView.findViewById(IdRes.scrollerContent);

        // The full-function option starts selected, so the pair is never both unchecked when the
        // dialog opens.
        fullFunButton.setChecked(true);
        fullFunTitleView.setText(fullFunTitleText);
        fullFunDescView.setText(fullFunDescText);
        baseFunTitleView.setText(baseFunTitleText);
        baseFunDescView.setText(baseFunDescText);
        // The statement view is made visible only for non-null, non-empty text; otherwise its
        // visibility stays as the layout defines it.
        if (!TextUtils.isEmpty(privacyState)) {
            this.privacyStateView.setVisibility(View.VISIBLE);
            setPrivacyState(privacyState);
        }

        ScrollEffectUtils.setScrollEffect(context, scrollerContent, true);

        VTextWeightUtils.setTextWeight60(fullFunTitleView);
        VTextWeightUtils.setTextWeight60(fullFunDescView);
        VTextWeightUtils.setTextWeight60(baseFunTitleView);
        VTextWeightUtils.setTextWeight60(baseFunDescView);
        VTextWeightUtils.setTextWeight60(privacyStateView);
        com.torviria.widget.dialog.a_2 builder;
        // Chooses the builder from isRom13Style: a merged ROM version of 12.5 with foldable false
        // gives AlertDialogBuilder, while 13.0, or any version with foldable true, gives e_2.
        if (isRom13Style()) {
            builder = new com.torviria.widget.dialog.e_2(context, dialogStyle);
        } else {
            builder = new AlertDialogBuilder(context, dialogStyle);
        }
        // Positive and negative handlers, title and show listener are attached to the builder
        // before c() creates the dialog; each handler forwards only if a listener is set.
        builder.r(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getListener(PrivacyRetainDialog.this) != null) {
                            getListener(PrivacyRetainDialog.this).onPositiveClick();
                        }
                    }
                }).q(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getListener(PrivacyRetainDialog.this) != null) {
                            getListener(PrivacyRetainDialog.this).onNegativeClick();
                        }
                    }
                })
                .t(title)
                .setOnDialogShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (getListener(PrivacyRetainDialog.this) != null) {
                            getListener(PrivacyRetainDialog.this).onShow();
                        }
                    }
                });
        // The custom view is attached after creation, by type: d_2 dialogs take it through r and
        // then call o, AlertDialog takes it through setView; a dialog of any other type would show
        // without the option rows.
        dialog = builder.c();
        if (dialog instanceof com.torviria.widget.dialog.d_2) {
            ((com.torviria.widget.dialog.d_2) dialog).r(customView);
            ((com.torviria.widget.dialog.d_2) dialog).o();
        } else if (dialog instanceof AlertDialog) {
            ((AlertDialog)dialog).setView(customView);
        }

        // Returns the listener's onKey result, so returning true there keeps back presses from
        // closing the dialog; with no listener the event is left to the dialog's default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (getListener(PrivacyRetainDialog.this) != null) {
                    return getListener(PrivacyRetainDialog.this).onKey(dialog, keyCode, event);
                }
                return false;
            }
        });
        // Runs whenever the inner dialog is dismissed, including through dismiss() above, and
        // forwards to onDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getListener(PrivacyRetainDialog.this) != null) {
                    getListener(PrivacyRetainDialog.this).onDismiss();
                }
            }
        });

        // Shared by the row container and its radio button, so tapping either one selects the full
        // option: it checks fullFunButton, unchecks baseFunButton, then notifies the listener. The
        // notification fires on every tap, so tapping the already selected row still calls
        // onFullFunSelected.
        View.OnClickListener fullClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFullFunButton(PrivacyRetainDialog.this) != null) {
                    if (!getFullFunButton(PrivacyRetainDialog.this).isChecked()) {
                        getFullFunButton(PrivacyRetainDialog.this).setChecked(true);
                    }
                }
                if (getBaseFunButton(PrivacyRetainDialog.this) != null) {
                    if (getBaseFunButton(PrivacyRetainDialog.this).isChecked()) {
                        getBaseFunButton(PrivacyRetainDialog.this).setChecked(false);
                    }
                }
                if (getListener(PrivacyRetainDialog.this) != null) {
                    getListener(PrivacyRetainDialog.this).onFullFunSelected();
                }
            }
        };
        fullFunContainer.setOnClickListener(fullClickListener);
        fullFunButton.setOnClickListener(fullClickListener);
        // Mirror of the full handler: unchecks fullFunButton, checks baseFunButton, then calls
        // onBaseFunSelected, again even when the basic option was already selected.
        View.OnClickListener baseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFullFunButton(PrivacyRetainDialog.this) != null) {
                    if (getFullFunButton(PrivacyRetainDialog.this).isChecked()) {
                        getFullFunButton(PrivacyRetainDialog.this).setChecked(false);
                    }
                }
                if (getBaseFunButton(PrivacyRetainDialog.this) != null) {
                    if (!getBaseFunButton(PrivacyRetainDialog.this).isChecked()) {
                        getBaseFunButton(PrivacyRetainDialog.this).setChecked(true);
                    }
                }
                if (getListener(PrivacyRetainDialog.this) != null) {
                    getListener(PrivacyRetainDialog.this).onBaseFunSelected();
                }
            }
        };
        baseFunContainer.setOnClickListener(baseClickListener);
        baseFunButton.setOnClickListener(baseClickListener);

        // Runs after the views exist and the click handlers are set, since it reconfigures those
        // same views.
        setupAccessibility();
    }

    /**
     * Example: a merged version of 13.0 returns true; 12.0 returns false unless foldable is true.
     */
    public final boolean isRom13Style() {
        return VRomVersionUtils.getMergedRomVersion(context) >= 13.0f || foldable;
    }

    public final void setupAccessibility() {
        // Title, description and radio button are hidden from accessibility so the focusable
        // container is announced as one checkable item instead of three separate nodes.
        fullFunTitleView.setFocusable(false);
        fullFunTitleView.setContentDescription(null);
        fullFunTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        fullFunDescView.setFocusable(false);
        fullFunDescView.setContentDescription(null);
        fullFunDescView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        fullFunButton.setFocusable(false);
        fullFunButton.setContentDescription(null);
        fullFunButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        fullFunContainer.setFocusable(true);
        ViewCompat.setAccessibilityDelegate(fullFunContainer, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The node state is rebuilt from fullFunButton each time it is requested, so it
                // follows touch selections; a checked row is reported as not clickable and loses
                // ACTION_CLICK, because activating it would change nothing.
                info.setCheckable(true);
                info.setChecked(getFullFunButton(PrivacyRetainDialog.this).isChecked());
                if (getFullFunButton(PrivacyRetainDialog.this).isChecked()) {
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                } else {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
                // Title and description are joined with no separator, e.g. "Full" and "All
                // features" give "FullAll features"; the role text comes from a string resource.
                info.setContentDescription(getFullFunTitleText(PrivacyRetainDialog.this) + getFullFunDescText(PrivacyRetainDialog.this));
                info.setRoleDescription(getContext(PrivacyRetainDialog.this).getString(StringRes.origin_privacy_dialog_radio_button_name_rom13_5));
            }
        });

        baseFunTitleView.setFocusable(false);
        baseFunTitleView.setContentDescription(null);
        baseFunTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        baseFunDescView.setFocusable(false);
        baseFunDescView.setContentDescription(null);
        baseFunDescView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        baseFunButton.setFocusable(false);
        baseFunButton.setContentDescription(null);
        baseFunButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        baseFunContainer.setFocusable(true);
        ViewCompat.setAccessibilityDelegate(baseFunContainer, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(getBaseFunButton(PrivacyRetainDialog.this).isChecked());
                info.setContentDescription(getBaseFunTitleText(PrivacyRetainDialog.this) + getBaseFunDescText(PrivacyRetainDialog.this));
                info.setRoleDescription(getContext(PrivacyRetainDialog.this).getString(StringRes.origin_privacy_dialog_radio_button_name_rom13_5));
                // Same checked and click handling as the full row, applied to baseFunButton.
                if (getBaseFunButton(PrivacyRetainDialog.this).isChecked()) {
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                } else {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        });
    }

    /**
     * On d_2 dialogs the color goes to the positive button's stroke, on AlertDialog to its text;
     * other dialog types and a null dialog are left unchanged.
     */
    public void setPositiveButtonColor(@ColorInt int color) {
        if (dialog != null) {
            if (dialog instanceof com.torviria.widget.dialog.d_2) {
                ((com.torviria.widget.dialog.d_2) dialog).f(DialogInterface.BUTTON_POSITIVE).setStrokeColor(color);
            } else if (dialog instanceof AlertDialog) {
                Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(color);
            }
        }
    }

    /**
     * LinkMovementMethod makes link spans inside the statement respond to taps; plain text is
     * shown unchanged.
     */
    public void setPrivacyState(CharSequence privacyState) {
        privacyStateView.setText(privacyState);
        privacyStateView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * These static accessors read the given instance's fields. The anonymous listeners in initView
     * and setupAccessibility fetch the listener, buttons and texts through them at event time, so
     * later changes to those fields are seen.
     */
    public static PrivacyRetainDialogListener getListener(PrivacyRetainDialog dialog) {
        return dialog.listener;
    }

    public static VRadioButton getFullFunButton(PrivacyRetainDialog dialog) {
        return dialog.fullFunButton;
    }

    public static VRadioButton getBaseFunButton(PrivacyRetainDialog dialog) {
        return dialog.baseFunButton;
    }

    public static String getFullFunTitleText(PrivacyRetainDialog dialog) {
        return dialog.fullFunTitleText;
    }

    public static String getFullFunDescText(PrivacyRetainDialog dialog) {
        return dialog.fullFunDescText;
    }

    public static Context getContext(PrivacyRetainDialog dialog) {
        return dialog.context;
    }

    public static String getBaseFunTitleText(PrivacyRetainDialog dialog) {
        return dialog.baseFunTitleText;
    }

    public static String getBaseFunDescText(PrivacyRetainDialog dialog) {
        return dialog.baseFunDescText;
    }

    /**
     * Collects the constructor arguments through chained setters; create passes them in the order
     * the constructor declares, where fullFunDescText comes before baseFunTitleText.
     */
    public static class Builder extends BaseDialogBuilder {
        public Context context;
        public int themeStyle;

        public String title;
        public String fullFunTitleText;
        public String baseFunTitleText;
        public String fullFunDescText;
        public String baseFunDescText;
        public CharSequence privacyState;
        public String positiveText;
        public String negativeText;
        public PrivacyRetainDialogListener listener;

        public int buttonColor;
        /**
         * Has no setter, so it stays false unless the public field is assigned directly before
         * create().
         */
        public boolean foldable = false;

        public Builder(Context context) {
            // Delegates with themeStyle -2, which is passed unchanged to the base builder and to
            // the dialog's constructor.
            this(context, -2);
        }

        public Builder(Context context, int themeStyle) {
            super(context, themeStyle);
            this.context = context;
            this.themeStyle = themeStyle;
            // The default button color is read from the theme at construction; setButtonColor
            // overrides it.
            this.buttonColor = VThemeIconUtils.getThemeMainColor(context);
        }

        public Builder setBaseFunDesc(String baseFunDescText) {
            this.baseFunDescText = baseFunDescText;
            return this;
        }

        public Builder setBaseFunTitle(String baseFunTitleText) {
            this.baseFunTitleText = baseFunTitleText;
            return this;
        }

        public Builder setFullFunDesc(String fullFunDescText) {
            this.fullFunDescText = fullFunDescText;
            return this;
        }

        public Builder setFullFunTitle(String fullFunTitleText) {
            this.fullFunTitleText = fullFunTitleText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setButtonColor(@ColorInt int color) {
            this.buttonColor = color;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPrivacyState(CharSequence privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        public Builder setListener(PrivacyRetainDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog whose views are created at once; unset texts reach the
         * views as null.
         */
        @Override
        public PrivacyRetainDialog create() {
            return new PrivacyRetainDialog(context, themeStyle, title, fullFunTitleText, fullFunDescText, baseFunTitleText, baseFunDescText, privacyState, positiveText,
                    negativeText, buttonColor, listener, foldable);
        }
    }
}
