/*
 * Provides a text-entry preference that shows its own dialog unless the field u is true, in which
 * case the inherited display path runs. Q1 builds the dialog once and keeps it in E1. Its button
 * listeners record the pressed button in H1. Its dismiss listener stores the typed text through X1
 * only after a positive press, then clears E1, G1 and N1 so the next display rebuilds everything.
 * B0 shows the dialog and tints the cursor, handles, stroke and text through U1, W1 and T1. The
 * soft keyboard is requested through R1 and S1, which retry while V1's timestamp is under a second
 * old.
 */
package androidx.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

public class EditTextPreference extends DialogPreference {
    /**
     * Hint for the edit field; stays null unless the hint attribute is present.
     */
    public CharSequence K1;
    /**
     * Input type for the edit field; stays plain text unless the inputType attribute overrides it.
     */
    public int M1 = InputType.TYPE_CLASS_TEXT;
    /**
     * Current text value; when it is null or empty, m1() returns true.
     */
    public String B1;
    /**
     * Context captured in q and used later to inflate the dialog layout and resolve colors.
     */
    public Context C1;
    public CharSequence F1;
    public CharSequence I1;
    /**
     * Whether a touch outside the dialog cancels it; defaults to false when the attribute is
     * absent.
     */
    public boolean L1;
    /**
     * Style resource id read from attributes, or -1 when the attribute is missing.
     */
    public int D1;
    /**
     * The dialog; it is non-null from the first Q1 call until dismissal, so repeated Q1 calls
     * reuse it.
     */
    public Dialog E1;
    /**
     * Edit field inside E1; the dismiss listener sets it back to null, so code outside the
     * dialog's life must check it.
     */
    public EditText G1;
    /**
     * Last dialog button pressed; B0 resets it to 0 before each show, and the dismiss listener
     * saves text only when it equals BUTTON_POSITIVE.
     */
    public int H1;
    public androidx.preference.b_2 J1;
    /**
     * Selects the alternate edit background in Q1 and the 5dp stroke width in T1.
     */
    public boolean P1;

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        P1 = VRomVersionUtils.isDomesticStyle16(context);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                j0_2.EditTextPreference, defStyleAttr, defStyleRes);
        // When useSimpleSummaryProvider is true, the shared j_2 instance is installed to produce
        // the summary.
        if (l0_2.b(a,
                j0_2.EditTextPreference_useSimpleSummaryProvider,
                j0_2.EditTextPreference_useSimpleSummaryProvider, false)) {
            i1(j_2.b());
        }
        // The array is recycled before q runs, because q obtains and recycles its own array for
        // the second attribute set.
        a.recycle();

        q(context, attrs, defStyleAttr, defStyleRes);
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        // The result of l0_2.a on both editTextPreferenceStyle attributes is passed on as
        // defStyleAttr, with defStyleRes 0.
        this(context, attrs, l0_2.a(
                context, c0_2.editTextPreferenceStyle, android.R.attr.editTextPreferenceStyle));
    }

    @Override
    public void q(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.q(context, attrs, defStyleAttr, defStyleRes);
        C1 = context;
        // Each q call replaces J1, so any builder settings made earlier are dropped.
        J1 = new androidx.preference.b_2();
        TypedArray a = context.obtainStyledAttributes(attrs, j0_2.VPreference, defStyleAttr, defStyleRes);
        D1 = a.getResourceId(j0_2.VPreference_veditTextPreferenceStyle, -1);

        F1 = a.getText(j0_2.VPreference_veditTextTitle);
        I1 = a.getText(j0_2.VPreference_veditTextButton);

        L1 = a.getBoolean(j0_2.VPreference_veditDialogOutSideCancel, false);

        // The hasValue checks keep the field defaults when an attribute is absent, instead of
        // overwriting them with getText or getInt fallbacks.
        if (a.hasValue(j0_2.VPreference_android_hint)) {
            K1 = a.getText(j0_2.VPreference_android_hint);
        }
        if (a.hasValue(j0_2.VPreference_android_inputType)) {
            M1 = a.getInt(j0_2.VPreference_android_inputType, InputType.TYPE_CLASS_TEXT);
        }
        a.recycle();
    }

    /**
     * Always returns null.
     */
    public h_2 N1() {
        return null;
    }

    public CharSequence L1() {
        return K1;
    }

    public int M1() {
        return M1;
    }

    /**
     * Returns the text that will be shown as text in the dialog.
     *
     * @return The text that will be shown as text in the dialog.
     */
    public String O1() {
        return B1;
    }

    /**
     * A non-null argument replaces E1 and skips building. Otherwise the dialog is built only when
     * E1 is null. The cursor placement, keyboard request and soft-input mode steps that follow run
     * on E1 in every case.
     */
    public Dialog Q1(Dialog dialog) {
        if (dialog != null) {
            E1 = dialog;
        }
        if (E1 == null) {
            if (J1 == null) {
                J1 = new androidx.preference.b_2();
            }
            J1.p(2);
            J1.l(u1());
            J1.m(w1());
            J1.n(x1());
            // The negative button records its id and dismisses. The positive listener only records
            // the id, which the dismiss listener then checks.
            J1.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    H1 = DialogInterface.BUTTON_NEGATIVE;
                    dialog.dismiss();
                }
            });
            J1.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    H1 = DialogInterface.BUTTON_POSITIVE;
                }
            });

            View dialogView = LayoutInflater.from(C1)
                    .inflate(g0_2.vigour_preference_dialog_layout, null);

            if (!TextUtils.isEmpty(F1)) {
                TextView titleTextView = (TextView) dialogView.findViewById(f0_2.message_title);
                if (titleTextView != null) {
                    titleTextView.setText(F1);
                    titleTextView.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(I1)) {
                VButton button = (VButton) dialogView.findViewById(f0_2.edit_text_button);
                if (button != null) {
                    button.setText(I1);
                    button.setVisibility(View.VISIBLE);
                }
                // The button gets an empty click handler.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No click callback is attached to the button.
                    }
                });
            }
            J1.q(dialogView);
            // The dialog is created from the configured J1 and the inflated view set on it.
            E1 = androidx.preference.a_2.a(C1, J1).b();
            E1.setCanceledOnTouchOutside(L1);

            // Order matters: X1 stores and persists the text before G is called with it, and the
            // references are cleared last. Resetting N1 to 0 means the next U1 call compares
            // against 0, not the previous dialog's cursor color.
            E1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (H1 == DialogInterface.BUTTON_POSITIVE
                            && G1 != null) {
                        X1(G1.getText().toString());
                        G(G1.getText().toString());
                    }
                    if (G1 != null && K) {
                        G1.setText(O1());
                    }
                    // The accessibility hover event is posted 100 ms later and re-reads h() when
                    // it runs.
                    if (h() != null) {
                        h().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                h().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                            }
                        }, 100L);
                    }
                    E1 = null;
                    G1 = null;
                    N1 = 0;
                }
            });
            // G1 is assigned after the dismiss listener is installed; that listener reads G1 only
            // when it fires.
            G1 = (EditText) dialogView.findViewById(f0_2.edit);
            if (G1 != null) {
                // Prefills the field with the stored text, so a cancelled edit shows the old value
                // next time.
                G1.setText(O1());
                if (n) {
                    G1.setTextColor(VResUtils.getColor(O(),
                            VGlobalThemeUtils.getGlobalIdentifier(O(), d0_2.vigour_preference_dialog_message_text_color, true, "text_menu_color", "color", "vivo")));
                }
                G1.setHint(L1());
                // Picks the hint color by merged ROM version: 14.5 takes the rom15 color, while
                // exactly 14.0 takes the rom13_5 color.
                if (!VReflectionUtils.isOverSeas()) {
                    G1.setHintTextColor(
                            VRomVersionUtils.getMergedRomVersion(O()) > 14.0f
                                    ? O().getResources().getColor(d0_2.torviria_vigour_preference_edit_hint_text_color_rom15_0)
                                    : O().getResources().getColor(d0_2.torviria_vigour_preference_edit_hint_text_color_rom13_5)
                    );
                }
                G1.setInputType(M1());
                G1.requestFocus();
                G1.setTypeface(Typeface.DEFAULT);
                // T1 later casts this background to a LayerDrawable, so it must stay a layer
                // drawable whose first layer is a GradientDrawable.
                G1.setBackground(C1.getResources().getDrawable(P1
                        ? e0_2.vigour_preference_dialog_text_background_rom16
                        : e0_2.vigour_preference_dialog_text_background));
                if (VRomVersionUtils.isDomesticStyle16(C1)) {
                    // Show the cursor only while the input method is visible
                    G1.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                            int sdk = Build.VERSION.SDK_INT;
                            // WindowInsets.Type.ime() needs API 30, so on older releases the
                            // cursor visibility is left unchanged.
                            if (sdk >= 30) {
                                boolean imeVisible = insets.isVisible(WindowInsets.Type.ime());
                                G1.setCursorVisible(imeVisible);
                                VLogUtils.i("vandroidxpreference_6.0.2.1", " inputMethodVisible  = " + imeVisible + ";");
                            }
                            return insets;
                        }
                    });
                }
            }
        }
        if (E1 != null) {
            // Places the cursor after the last character; for the text "abc" the selection index
            // is 3. Any exception is logged rather than thrown.
            if (!TextUtils.isEmpty(O1())) {
                try {
                    G1.setSelection(O1().length());
                } catch (Exception e) {
                    VLogUtils.e("vandroidxpreference_6.0.2.1", "setSelection error:", e);
                }
            }
        }
        if (E1 != null) {
            Window window = E1.getWindow();
            // API 30 and above hands the window to u_2.a_2.a; older releases start the timed
            // keyboard retry through R1.
            if (Build.VERSION.SDK_INT >= 30) {
                u_2.a_2.a(window);
            } else {
                R1();
            }
        }

        // Requests that the keyboard be visible whenever the window has focus, without resizing or
        // panning the dialog.
        E1.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return E1;
    }

    /**
     * Tries to show the keyboard only while a request made through R1 is still within its window.
     * An unfocused or missing field clears the request. A failed attempt reposts the Q1 runnable
     * after 50 ms, removing any pending copy first so only one is queued. Retries stop once P1()
     * turns false, which allows roughly twenty attempts over the 1000 ms window.
     */
    public void S1() {
        if (!P1()) {
            return;
        }

        EditText edit = G1;
        if (edit == null || !edit.isFocused()) {
            V1(false); // clear the timestamp.
            return;
        }

        InputMethodManager imm = (InputMethodManager) G1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean shown = imm.showSoftInput(G1, 0);
        if (shown) {
            V1(false);
        } else {
            G1.removeCallbacks(Q1);
            G1.postDelayed(Q1, 50L);
        }
    }

    /**
     * Stamps the request time before the first attempt, so that S1's P1() check passes.
     */
    public void R1() {
        V1(true);
        S1();
    }

    /**
     * A single stored instance is required so that removeCallbacks in S1 can find and cancel the
     * pending retry.
     */
    public final Runnable Q1 = new Runnable() {
        @Override
        public void run() {
            S1();
        }
    };

    /**
     * Recolors only the stroke of the background's first layer, 5dp wide when P1 is true and 1dp
     * otherwise. A background of any other shape raises a cast exception, which is logged.
     */
    public final void T1(int backgroundColor) {
        try {
            LayerDrawable layerDrawable = (LayerDrawable) G1.getBackground();
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
            gradientDrawable.setStroke(VPixelUtils.dp2Px(P1 ? 5.0f : 1.0f), backgroundColor);
            G1.setBackground(layerDrawable);
        } catch (Exception e) {
            VLogUtils.e("vandroidxpreference_6.0.2.1", "setEditTextBackground======", e);
        }
    }

    /**
     * Default color last applied to the cursor, -1 after a null tint and 0 after dismissal; U1
     * compares against it to skip repeat work.
     */
    public int N1;

    /**
     * Runs only on API 29 and above and only while G1 exists. It skips the tint when the new
     * default color equals N1, so calling twice with the same color does work once. A null color
     * always passes the check and sets N1 to -1. With saveFlag true, the color is also remembered
     * in O1.
     */
    public final void U1(ColorStateList cursorColor, PorterDuff.Mode mode, boolean saveFlag) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (cursorColor == null || cursorColor.getDefaultColor() != N1) {
                if (G1 != null) {
                    Drawable drawable = G1.getTextCursorDrawable();

                    G1.setTextCursorDrawable(
                            VViewUtils.tintDrawableColor(drawable, cursorColor, mode));
                    if (saveFlag) {
                        O1 = cursorColor;
                    }
                    N1 = (cursorColor == null ? -1 : cursorColor.getDefaultColor());
                }
            }
        }
    }

    /**
     * Time of the pending keyboard request, taken from SystemClock.currentThreadTimeMillis, or -1
     * when there is none.
     */
    public long R1 = -1L;
    /**
     * Cursor color remembered by U1 when asked to save, and filled by setViewDefaultColor when
     * null or when its default color is -1.
     */
    public ColorStateList O1;

    public final void V1(boolean enabled) {
        R1 = enabled ? SystemClock.currentThreadTimeMillis() : -1L;
    }

    /**
     * Whether the soft keyboard was requested less than a second ago.
     */
    public final boolean P1() {
        // With R1 at 5000, this returns true until the clock reaches 6000.
        return (R1 != -1L) && (R1 + 1000L > SystemClock.currentThreadTimeMillis());
    }

    /**
     * Tints each selection handle that exists with SRC_IN; before API 29 the handles are left
     * untouched.
     */
    public final void W1(ColorStateList selectHandleColor) {
        if (Build.VERSION.SDK_INT >= 29) {
            Drawable selectHandleLeft = G1.getTextSelectHandleLeft();
            Drawable selectHandleRight = G1.getTextSelectHandleRight();
            Drawable selectHandleCenter = G1.getTextSelectHandle();
            if (selectHandleLeft != null) {
                G1.setTextSelectHandleLeft(
                        VViewUtils.tintDrawableColor(selectHandleLeft, selectHandleColor, PorterDuff.Mode.SRC_IN));
            }
            if (selectHandleRight != null) {
                G1.setTextSelectHandleRight(
                        VViewUtils.tintDrawableColor(selectHandleRight, selectHandleColor, PorterDuff.Mode.SRC_IN));
            }
            if (selectHandleCenter != null) {
                G1.setTextSelectHandle(
                        VViewUtils.tintDrawableColor(selectHandleCenter, selectHandleColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Sets the text, persists it and notifies dependents and listeners of the change.
     *
     * @param value The text to store
     */
    public void X1(String value) {
        // m1() is sampled before and after the change, and t0 runs only when the result flips. For
        // example, going from empty text to "a" flips it from true to false unless super.m1() is
        // true. s0 runs on every call.
        final boolean changed = m1();
        B1 = value;
        P0(value);
        final boolean wasBlocking = m1();
        if (wasBlocking != changed) {
            t0(wasBlocking);
        }
        s0();
    }

    @Override
    public boolean m1() {
        // Empty text forces true regardless of the inherited result.
        return TextUtils.isEmpty(B1) || super.m1();
    }

    @Override
    public void A0(View holder) {
        super.A0(holder);

        // v is checked because it can be null here; when present its badge is hidden.
        if (v != null) {
            v.setBadgeVisible(false);
        }
    }

    @Override
    public void B0() {
        // When u is true the inherited display runs instead. Otherwise Q1(null) builds or reuses
        // the dialog, and H1 is reset so a positive press from an earlier showing cannot trigger a
        // save.
        if (u) {
            super.B0();
        } else {
            Q1(null);
            H1 = 0;
            if (E1 != null) {
                E1.show();
                // The callback picks one color source. Day mode uses color[2] and night mode uses
                // color[1]. Dynamic color uses primary tone 40 by day and 80 by night for the
                // cursor, handles and stroke. It also uses neutral tone 70 for the hint and
                // neutral tone 10 by day or 90 by night for the text.
                VThemeIconUtils.setSystemColorOS4(E1.getContext(), VThemeIconUtils.getFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setSystemColorByDayModeRom14(int[] color) {
                        U1(ColorStateList.valueOf(color[2]), PorterDuff.Mode.SRC_IN, false);
                        W1(ColorStateList.valueOf(color[2]));
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] color) {
                        U1(ColorStateList.valueOf(color[1]), PorterDuff.Mode.SRC_IN, false);
                        W1(ColorStateList.valueOf(color[1]));
                    }

                    @Override
                    public void setMyDynamicColor() {
                        VLogUtils.d("setMyDynamicColor");
                        U1(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(C1,
                                        VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40)),
                                PorterDuff.Mode.SRC_IN, false);
                        W1(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(C1,
                                VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40)));
                        T1(VThemeIconUtils.getMyDynamicColorByType(C1,
                                VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40));
                        if (G1 != null) {
                            G1.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(C1,
                                    VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70)));
                            G1.setTextColor(
                                    VThemeIconUtils.getMyDynamicColorByType(C1,
                                            VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
                        }
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        VLogUtils.d("setMyDynamicColorNightMode");
                        U1(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(C1,
                                        VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80)),
                                PorterDuff.Mode.SRC_IN, false);
                        W1(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(C1,
                                VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80)));
                        T1(VThemeIconUtils.getMyDynamicColorByType(C1,
                                VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80));
                        if (G1 != null) {
                            G1.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(C1,
                                    VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70)));
                            G1.setTextColor(
                                    VThemeIconUtils.getMyDynamicColorByType(C1,
                                            VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
                        }
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float roundSystemVersion) {
                        int colorCompatColor = VThemeIconUtils.getSystemPrimaryColor();
                        // A system primary of -1 skips tinting, leaving the current colors.
                        if (colorCompatColor != -1) {
                            U1(ColorStateList.valueOf(colorCompatColor), PorterDuff.Mode.SRC_IN, false);
                            W1(ColorStateList.valueOf(colorCompatColor));
                        }
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // Falls back to a resource cursor color chosen by merged ROM version,
                        // where 15.0 and above take the rom15 color. It is stored in O1 so later
                        // calls reuse it.
                        if (O1 == null || O1.getDefaultColor() == -1) {
                            if (VRomVersionUtils.getMergedRomVersion(C1) >= 15.0f) {
                                O1 = ColorStateList.valueOf(y.a_2.c(C1,
                                        d0_2.torviria_preference_edit_text_cursor_color_rom15));
                            } else {
                                O1 = ColorStateList.valueOf(y.a_2.c(C1,
                                        d0_2.torviria_preference_edit_text_cursor_color_rom13_5));
                            }
                        }
                        U1(O1, PorterDuff.Mode.SRC_IN, false);
                        W1(O1);
                    }
                });
            }
        }
    }

    @Override
    public Object E0(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void H0(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save text; don't restore them
            super.H0(state);
            return;
        }

        // Restore the instance state
        SavedState s = (SavedState) state;
        super.H0(s.getSuperState());
        // Restoring goes through X1, so t0 and s0 fire as for any other change.
        X1(s.l);
    }

    @Override
    public Parcelable I0() {
        final Parcelable superState = super.I0();
        // When p0() returns true, no text is added to the saved state.
        if (p0()) {
            // A persistent preference restores its value from storage
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.l = O1();
        return myState;
    }

    @Override
    public void J0(Object defaultValue) {
        // The default value must be a String or null; otherwise the cast throws. X1 stores the
        // result of b0.
        X1(b0((String) defaultValue));
    }

    public void setOnBindEditTextListener(h_2 onBindEditTextListener) {
    }

    public void setOnButtonTextClickListener(i_2 onButtonTextClickListener) {
    }

    /**
     * Summary provider that shows the current text, or a placeholder when no text is set.
     *
     * @see #b()
     */
    public static final class j_2 implements Preference.g_2<EditTextPreference> {
        public static j_2 a;

        public static j_2 b() {
            if (a == null) {
                a = new j_2();
            }
            return a;
        }

        @Override
        public CharSequence a(EditTextPreference preference) {
            // Null or empty text yields the not_set string instead of a blank summary.
            if (TextUtils.isEmpty(preference.O1())) {
                return preference.O().getString(h0_2.not_set);
            } else {
                return preference.O1();
            }
        }
    }

    public interface h_2 {
    }

    public interface i_2 {
    }

    /**
     * Carries the text across instance-state saving. The parcel constructor must read fields in
     * the same order writeToParcel writes them: parent state first, then l.
     */
    public static class SavedState extends Preference.BaseSavedState {
        public String l;

        public SavedState(Parcel source) {
            super(source);
            l = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(l);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Rebuilds a SavedState from a parcel through the reading constructor, and allocates typed
         * arrays for the platform.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
