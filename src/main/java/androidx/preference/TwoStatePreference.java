/*
 * Keeps a boolean checked state for a preference row in step with a loading switch button inside a
 * list-content view, with the row's accessibility output, its summary text and its saved instance
 * state. Binding goes through initListContent, which refreshes whether a click on the whole item
 * should toggle (mTempItemClick) and then calls initSwitchButton to take the switch view, attach
 * the wait listener and callbacks, and copy the stored state into the button. Changes from the
 * button reach dispatchCheckedChanged either at once or, when the q0 flag is set, through
 * refreshHandler after 250 ms, while item clicks arrive in z0. setChecked and setCheckedAlways
 * write checked and tempChecked together, and the wait listener and wait type are read back from
 * tags on tagView.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import accessibility.AccessibilityUtils;
import res.Drawables;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

/**
 * Base class for a {@link Preference} that will save/restore its boolean 状态. 
 */
public abstract class TwoStatePreference extends Preference {
    private static final String TAG = "vandroidxpreference_5.1.1.1_VTwoStatePreference";
    /**
     * Last value reported by the switch callback or written by setChecked, setCheckedAlways or z0.
     * refreshHandler dispatches this value, and initSwitchButton compares it with the button's
     * state to decide whether to reset the button.
     */
    public boolean tempChecked;
    public boolean checked;
    public VLoadingMoveBoolButton loadingButton;
    /**
     * Stays -1 until getWaitType finds an Integer tag on tagView. resetNotWaitChange handles 0, 1
     * and 2 and treats any other value as not waiting, while z0 treats -1 as no wait type.
     */
    public int waitType = -1;
    /**
     * Lets setChecked store the value and call L0 on its first call, even when the value equals
     * the field's default of false.
     */
    public boolean initialized;
    public boolean switchEnabled = true;
    public boolean inverted;
    public boolean callbackEnabled = true;
    /**
     * Recomputed by refreshAccessState from D or from active accessibility services. When true, z0
     * toggles on a click of the whole item and dispatchCheckedChanged routes the value through
     * setCheckedAlways.
     */
    public boolean mTempItemClick;
    public CharSequence summaryOff;
    public CharSequence summaryOn;
    public CharSequence statusOnText;
    public CharSequence statusOffText;
    /**
     * Mirrors the last value resetNotWaitChange gave to loadingButton.setNotWait. z0 reads it to
     * decide whether to flip the stored state right after clicking the button.
     */
    public boolean mNotWait;
    public VMoveBoolButton mSwitchbutton;
    /**
     * Never added to a layout; it only holds the wait-listener and wait-type tags that
     * getWaitListener and getWaitType read.
     */
    public View tagView;
    /**
     * Reused by both accessibility paths and cleared to length zero after each use, so title and
     * summary text never pile up across calls.
     */
    public StringBuilder mDescriptionBuilder;
    public VMoveBoolButton.m_2 waitListener;
    /**
     * Bound to the main looper, so the delayed dispatch touches views on the UI thread. Message
     * 1024 is queued only by the compat checked listener set up in initSwitchButton.
     */
    public final Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1024:
                    // Reads tempChecked rather than data in the message, so when several toggles
                    // arrive within 250 ms only the latest value is dispatched.
                    dispatchCheckedChanged(loadingButton, tempChecked);
                    break;
            }
        }
    };

    /**
     * Announces the new state first, then applies it. Outside item-click mode, updateChecked
     * consults E and the wait setup is reset. In item-click mode, a false E result forces the
     * stored state to the opposite value; for example, with the switch turned on and E(true)
     * false, setCheckedAlways(false) runs. A true result stores the value and resets waiting.
     */
    public final void dispatchCheckedChanged(View buttonView, boolean isChecked) {
        VLogUtils.d(TAG, "onPerformCheckedChanged isChecked=" + isChecked);
        if (isChecked) {
            buttonView.announceForAccessibility(statusOnText);
        } else {
            buttonView.announceForAccessibility(statusOffText);
        }
        if (!mTempItemClick) {
            updateChecked(isChecked);
            resetNotWaitChange(isChecked);
        } else {
            if(VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "onCheckedChanged callChangeListener");
            }
            if (!E(isChecked)) {
                setCheckedAlways(!isChecked);
            } else {
                setCheckedAlways(isChecked);
                resetNotWaitChange(isChecked);
            }
        }
    }

    /**
     * When E rejects the value, the button is put back with setCheckedDirectly rather than through
     * setChecked. In both cases super.J0 then runs directly, bypassing this class's J0 override,
     * which can skip it.
     */
    public void updateChecked(boolean isChecked) {
        if (E(isChecked)) {
            setChecked(isChecked);
        } else {
            loadingButton.setCheckedDirectly(!isChecked);
        }
        super.J0();
    }

    public TwoStatePreference(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwoStatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The on and off strings are looked up as platform string resources through VGlobalThemeUtils.
     * They feed the accessibility announcements and state descriptions.
     */
    public TwoStatePreference(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Created here so tags can be stored and read before any view is bound.
        tagView = new View(context);

        statusOnText = VResUtils.getString(context,  VGlobalThemeUtils.getGlobalIdentifier(B0, "accessibility_shortcut_menu_item_status_on", "string", "android"));
        statusOffText = VResUtils.getString(context,  VGlobalThemeUtils.getGlobalIdentifier(B0, "accessibility_shortcut_menu_item_status_off", "string", "android"));
    }

    @Override
    public Object C0(TypedArray a, int index) {
        // Reads the default value from XML as a boolean, giving false when the attribute is
        // absent.
        return a.getBoolean(index, false);
    }

    @Override
    public void p(Context context, AttributeSet attrs,
                  int defStyleAttr, int defStyleRes) {
        super.p(context, attrs, defStyleAttr, defStyleRes);
        // A static call on VLoadingMoveBoolButton, so whatever it sets is not tied to this
        // preference's button.
        VLoadingMoveBoolButton.setCompatible(true);
        callbackEnabled = true;
    }

    /**
     * Sets the summary to be shown when checked.
     *
     * @param summary The summary to be shown when checked.
     */
    public void setSummaryOn(CharSequence summary) {
        summaryOn = summary;
        // Refreshes only when the new text is the one currently shown, meaning the preference is
        // checked.
        if (isChecked()) {
            q0();
        }
    }

    /**
     * @see #setSummaryOn(CharSequence)
     */
    public CharSequence getSummaryOn() {
        return summaryOn;
    }

    /**
     * Sets the summary to be shown when unchecked.
     *
     * @param summary The summary to be shown when unchecked.
     */
    public void setSummaryOff(CharSequence summary) {
        summaryOff = summary;
        // Same rule as setSummaryOn: refreshes only while unchecked.
        if (!isChecked()) {
            q0();
        }
    }

    /**
     * @see #setSummaryOff(CharSequence)
     */
    public CharSequence getSummaryOff() {
        return summaryOff;
    }

    public void refreshAccessState() {
        // Item clicks toggle either when D is set or when accessibility services report active.
        // This single flag drives both click handling in z0 and the row's background below.
        mTempItemClick = D || AccessibilityUtils.readAccessibilityServicesStatus(B0);
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, g0() + ",refreshAccessState mTempItemClick=" + mTempItemClick + ",mIsItemClick=" + D + ",readAccessibilityServicesStatus=" + AccessibilityUtils.readAccessibilityServicesStatus(B0));
        }
        // c1 receives false outside item-click mode and true inside it. The themed background is
        // replaced only in item-click mode, when a global theme applies and d() returns -1.
        if (!mTempItemClick && u != null) {
            c1(u, false);
        }
        if (mTempItemClick) {
            if (u != null) {
                c1(u, true);
                if (VGlobalThemeUtils.isApplyGlobalTheme(B0) && d() == -1) {
                    u.setBackground(VResUtils.getDrawable(B0, VGlobalThemeUtils.getGlobalIdentifier(B0, Drawables.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_light", "drawable", "vivo")));
                }
            }
        }
    }

    /**
     * Acts only when H is set and the ROM version is at least 12. The node then reports the Switch
     * class, checkable and checked, with a content description of the title followed by "." and l
     * when l is non-empty, such as "Sound.On".
     */
    @Override
    public void D0(AccessibilityNodeInfoCompat info) {
        super.D0(info);
        if (H && VRomVersionUtils.getCurrentRomVersion() >= 12f) {
            info.setStateDescription(isChecked() ? statusOnText : statusOffText);
            if(mDescriptionBuilder==null){
                mDescriptionBuilder = new StringBuilder();
            }
            mDescriptionBuilder.append(g0());
            if(!TextUtils.isEmpty(l)){
                mDescriptionBuilder.append(".");
                mDescriptionBuilder.append(l);
            }
            info.setContentDescription(mDescriptionBuilder.toString());
            info.setClassName(Switch.class.getName());
            info.setCheckable(true);
            info.setChecked(isChecked());
            mDescriptionBuilder.setLength(0);
        }
    }

    /**
     * First attaches or detaches the wait listener on the button, depending on getWaitListener. It
     * then sets not-wait from getWaitType: type 0 gives the inverse of isChecked, type 1 gives
     * isChecked, type 2 gives false, and any other value gives true. For example, type 0 with
     * isChecked true calls setNotWait(false).
     */
    public void resetNotWaitChange(boolean isChecked) {
        if (getWaitListener()!=null && loadingButton!=null) {
            loadingButton.setCheckedCallBack(true);
            loadingButton.setNotWait(false);
            loadingButton.setOnWaitListener((VMoveBoolButton.m_2) getWaitListener());
        } else {
            if (loadingButton != null) {
                loadingButton.setCheckedCallBack(false);
                loadingButton.setNotWait(true);
                loadingButton.setOnWaitListener(null);
            }
        }
        VLogUtils.d(TAG, "resetNotWaitChange isChecked=" + isChecked
                + ",mWaitType=" + waitType + ",mVLoadingMoveBoolButton=" + loadingButton);
        // getWaitType also refreshes the waitType field from the tag, and z0 later reads that
        // field directly.
        switch (getWaitType()) {
            case 0: {
                if (loadingButton != null) {
                    mNotWait = !isChecked;
                    loadingButton.setNotWait(!isChecked);
                }
                break;
            }
            case 1: {
                if (loadingButton != null) {
                    mNotWait = isChecked;
                    loadingButton.setNotWait(isChecked);
                }
                break;
            }
            case 2: {
                mNotWait = false;
                loadingButton.setNotWait(false);
                break;
            }
            default:
                if (loadingButton != null) {
                    mNotWait = true;
                    loadingButton.setNotWait(true);
                }
                break;

        }
    }

    /**
     * Sets the checked state.
     * @param checked The checked state.
     */
    public void setChecked(boolean checked) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setChecked checked=" + checked + ",mChecked=" + this.checked);
        }
        // Always persist/notify the first time; don't assume the field's default of false.
        final boolean changed = this.checked != checked;
        // Runs the body when the value changes or on the first call ever. A first call with an
        // unchanged value only stores it and calls L0, with no r0 or q0 notification.
        if (changed || !initialized) {
            this.checked = checked;
            tempChecked = checked;
            initialized = true;
            L0(checked);

            // With a changed value, this branch runs when no accessibility service is active or no
            // button is bound: r0 receives k1's result and q0 is called. With a bound button and
            // active accessibility, the next branch animates the button to the value and resets
            // the wait setup instead.
            if (changed && !AccessibilityUtils.readAccessibilityServicesStatus(B0) || (changed && loadingButton == null)) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setChecked notifyChanged");
                }
                r0(k1());
                q0();
            } else if (changed && AccessibilityUtils.readAccessibilityServicesStatus(B0) && loadingButton != null) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setChecked VLoadingMoveBoolButton Anim");
                }
                loadingButton.setChecked(checked);
                resetNotWaitChange(checked);
            } else if (changed) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setChecked");
                }
                r0(k1());
                q0();
            }
        }
    }

    /**
     * Stores the value even when it equals the current one. It notifies through r0 and q0 when
     * neither item-click mode nor accessibility is active, or when the value changed and no button
     * exists. In item-click mode with accessibility and a button, it also animates the button and
     * resets waiting. Other combinations only store the value and call L0.
     */
    public final void setCheckedAlways(boolean checked) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setCheckedAlways checked=" + checked + ",mChecked=" + this.checked);
        }
        final boolean changed = this.checked != checked;
        this.checked = checked;
        tempChecked = checked;
        initialized = true;
        L0(checked);

        if ((!mTempItemClick && !AccessibilityUtils.readAccessibilityServicesStatus(B0)) || (changed && loadingButton == null)) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "setCheckedAlways notifyChanged");
            }
            r0(k1());
            q0();
        } else if (mTempItemClick && AccessibilityUtils.readAccessibilityServicesStatus(B0) && loadingButton != null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "setCheckedAlways VLoadingMoveBoolButton Anim");
            }
            r0(k1());
            loadingButton.setChecked(checked);
            resetNotWaitChange(checked);
        }
    }

    /**
     * Returns the checked state.
     *
     * @return The checked state.
     */
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean k1() {
        // With inverted false, this returns true while unchecked; with inverted true, it returns
        // true while checked. In both cases it is also true whenever super.k1 is true.
        return (inverted ? checked : !checked) || super.k1();
    }

    @Override
    public Parcelable G0() {
        final Parcelable superState = super.G0();
        if (n0()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);

        myState.checked = isChecked();

        return myState;
    }

    @Override
    public void F0(Parcelable state) {
        // Requires an exact class match, so any other Parcelable, including a subclass of
        // SavedState, goes whole to the base class.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.F0(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.F0(myState.getSuperState());
        // Restoring goes through setChecked, so the usual notify and button paths run for the
        // restored value.
        setChecked(myState.checked);
    }

    /**
     * Writes checked as an int, 1 for true and 0 for false, after the base state. The Parcel
     * constructor reads it in the same order.
     */
    public static class SavedState extends BaseSavedState {
        public boolean checked;

        public SavedState(Parcel source) {
            super(source);
            checked = source.readInt() == 1;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(checked ? 1 : 0);
        }

        @SuppressWarnings("UnusedDeclaration")
        public static final Parcelable.Creator<SavedState> CREATOR =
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

    /**
     * Sets whether dependents are disabled while this preference is checked instead of while it
     * is unchecked.
     *
     * @param inverted {@code true} to disable dependents while checked, false otherwise
     */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    @Override
    public void H0(Object defaultValue) {
        // A null default becomes false before X is applied, and the result is stored through
        // setChecked.
        setChecked(X((Boolean) (defaultValue == null ? Boolean.FALSE : defaultValue)));
    }

    @Override
    public void J0() {
        // Runs first so mTempItemClick is current. When a button is bound and item-click mode is
        // off, the base J0 is skipped; the switch callback path then calls super.J0 itself through
        // updateChecked.
        refreshAccessState();
        if (loadingButton != null && !mTempItemClick) {
            return;
        }
        super.J0();
    }

    public void bindSummaryView(s_2 holder) {
        // Passes the view the holder returns for android.R.id.summary.
        updateSummaryView(holder.a(android.R.id.summary));
    }

    /**
     * Chooses text in this order: summaryOn when checked and non-empty, summaryOff when unchecked
     * and non-empty, then e0(). If all are empty, the view is hidden with GONE. A null or
     * non-TextView view is ignored, and visibility is written only when it differs.
     */
    public void updateSummaryView(View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        final TextView summaryView = (TextView) view;
        boolean useDefaultSummary = true;
        if ((isChecked()) && (!TextUtils.isEmpty(summaryOn))) {
            summaryView.setText(summaryOn);
            useDefaultSummary = false;
        } else if ((!isChecked()) && (!TextUtils.isEmpty(summaryOff))) {
            summaryView.setText(summaryOff);
            useDefaultSummary = false;
        }

        if (useDefaultSummary) {
            final CharSequence summary = e0();
            if (!TextUtils.isEmpty(summary)) {
                summaryView.setText(summary);
                useDefaultSummary = false;
            }
        }

        final int newVisibility = useDefaultSummary ? View.GONE : View.VISIBLE;
        if (newVisibility != summaryView.getVisibility()) {
            summaryView.setVisibility(newVisibility);
        }
    }

    public void setOnWaitListener(final VMoveBoolButton.m_2 listener) {
        // Stores the listener in the field, in L and as a tag on tagView, and getWaitListener
        // prefers the tag. With a bound button, a non-null listener is attached and the wait type
        // is reapplied; null detaches it and sets not-wait to true. Without a bound button, only
        // the stored values change, and initSwitchButton applies them later.
        waitListener = listener;
        L = waitListener;
        VViewUtils.setTag(tagView, w_2.torviria_switch_waitlistener_rom14, listener);
        if (waitListener != null && loadingButton != null) {
            loadingButton.setCheckedCallBack(true);
            loadingButton.setNotWait(false);
            loadingButton.setOnWaitListener(waitListener);
            resetNotWaitChange(isChecked());
        } else {
            if (loadingButton != null) {
                loadingButton.setCheckedCallBack(false);
                loadingButton.setNotWait(true);
                loadingButton.setOnWaitListener(null);
            }
        }
    }

    public Object getWaitListener() {
        // Returns the tag when it is a VMoveBoolButton.m_2, otherwise the field; either may be
        // null.
        Object tag = VViewUtils.getTag(tagView, w_2.torviria_switch_waitlistener_rom14);
        if (tag instanceof VMoveBoolButton.m_2) {
            if(VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "getWaitListener waitListener=" + (tag));
            }
            return (VMoveBoolButton.m_2) tag;
        }
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "getWaitListener mOnWaitListener=" + waitListener);
        }
        return waitListener;
    }

    public int getWaitType() {
        // A missing or non-Integer tag leaves waitType at its last value, -1 by default.
        Object tag = VViewUtils.getTag(tagView, w_2.torviria_switch_waittype_rom14);
        if (tag instanceof Integer) {
            waitType = (Integer) tag;
            if(VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, g0() + " getWaitType mWaitType=" + (waitType));
            }
        }
        return waitType;
    }

    @Override
    public void t0() {
        // After the base handling, re-reads the accessibility state 200 ms later on the bound item
        // view. Nothing happens when no view is bound.
        super.t0();
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, g0() + " ContentObserver onChange ");
        }
        View itemView = u;
        if (itemView != null) {
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAccessState();
                }
            }, 200L);
        }
    }

    public void initListContent(View view) {
        refreshAccessState();
        // The cast throws ClassCastException unless view is a VListContent. Setup order is state
        // refresh, then icon, title, widget type, badge and background, then W0, and finally
        // initSwitchButton with u.
        u = (VListContent) view;
        u.setOnClickListener(r1);
        if (I != -1) {
            u.setIconSize(I);
        }
        u.setIcon(A ? Q() : null);
        // When an icon size is set but Q() has no icon, the icon view becomes INVISIBLE, keeping
        // its layout space, when m0() is true, and GONE otherwise.
        if (A && Q() == null && I != -1) {
            u.getIconView().setVisibility(m0() ? View.INVISIBLE : View.GONE);
        }
        u.setTitle(g0());
        // Uses the same e() test as initSwitchButton, which takes the switch view only when e() is
        // false.
        if (!e()) {
            u.setWidgetType(3);
        }
        u.setBadgeVisible(o);
        if (mTempItemClick) {
            c1(u, true);
            if (VGlobalThemeUtils.isApplyGlobalTheme(B0) && d() == -1) {
                u.setBackground(VResUtils.getDrawable(B0, VGlobalThemeUtils.getGlobalIdentifier(B0, Drawables.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }
        W0(view, l0());
        VLogUtils.d(TAG, "initSwitchButtonRom14" );
        initSwitchButton(u);
    }

    /**
     * 初始化通用配置
     */
    public void initSwitchButton(VListContent content) {
        // When e() is true, the content's switch view is left untouched and loadingButton stays as
        // it was.
        if (e()) {
            VLogUtils.d(TAG, "SwitchButton Custom");
        } else {
            loadingButton = (VLoadingMoveBoolButton) content.getSwitchView();
            // Both listeners installed here are empty; the compat listener is replaced at the end
            // of this method.
            loadingButton.setComptCheckedChangedListener(new VLoadingMoveBoolButton.c_2() {
                @Override
                public void b(View buttonView, boolean isChecked) {
                }
            });
            loadingButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.l_2() {
                @Override
                public void b(VMoveBoolButton moveButton, boolean isChecked) {
                }
            });
            // When H is set, the row itself becomes the accessibility node describing a switch.
            // The inner button is removed from focus and accessibility, so services see one node.
            if (H) {
                content.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // setStateDescription exists only from API 30, so older platforms get the
                        // description and class without a state text.
                        if(Build.VERSION.SDK_INT >= 30) {
                            info.setStateDescription(isChecked() ? statusOnText : statusOffText);
                        }
                        if(mDescriptionBuilder==null){
                            mDescriptionBuilder = new StringBuilder();
                        }
                        mDescriptionBuilder.append(g0());
                        if(!TextUtils.isEmpty(l)){
                            mDescriptionBuilder.append(".");
                            mDescriptionBuilder.append(l);
                        }
                        info.setContentDescription(mDescriptionBuilder.toString());
                        info.setClassName(Switch.class.getName());
                        info.setCheckable(true);
                        mDescriptionBuilder.setLength(0);
                    }
                });
                loadingButton.setFocusable(false);
                loadingButton.setFocusableInTouchMode(false);
                loadingButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            mSwitchbutton = loadingButton.getMoveBoolButton();
            loadingButton.a(VThemeIconUtils.getFollowSystemColor());
            // callbackEnabled is cleared in both branches, whether or not a wait listener exists.
            if (getWaitListener() != null && loadingButton != null) {
                loadingButton.setCheckedCallBack(true);
                loadingButton.setNotWait(false);
                loadingButton.setOnWaitListener((VMoveBoolButton.m_2) getWaitListener());
                callbackEnabled = false;
                resetNotWaitChange(isChecked());
            } else {
                if (loadingButton != null) {
                    loadingButton.setCheckedCallBack(false);
                    loadingButton.setNotWait(true);
                    loadingButton.setOnWaitListener(null);
                    callbackEnabled = false;
                }
            }
            loadingButton.setCallbackType(1);
            VLogUtils.d(TAG, g0() + ":initSwitchButtonRom14 isChecked()=" + isChecked() + ",mVLoadingMoveBoolButton.isChecked()=" + loadingButton.c()+",mTempChecked="+tempChecked);
            // Sets the button without animation only when its state differs from tempChecked. It
            // is then set to isChecked().
            if (tempChecked != loadingButton.c()) {
                loadingButton.setCheckedDirectly(isChecked());
            }
            loadingButton.d();
            // a records every reported value in tempChecked. When q0 is set, all pending messages
            // are dropped and one 1024 message is queued 250 ms later, so rapid toggles collapse
            // into one dispatch. b dispatches at once only when q0 is false.
            loadingButton.setComptCheckedChangedListener(new VLoadingMoveBoolButton.c_2() {
                @Override
                public void a(final boolean isChecked) {
                    VLogUtils.d(TAG, g0() + " onPerformClickCheckedChanged isChecked=" + isChecked
                            + ",mFrequentRefresh=" + q0);
                    tempChecked = isChecked;
                    // With frequent refresh the change is dispatched after a short delay
                    if (q0) {
                        refreshHandler.removeCallbacksAndMessages(null);
                        refreshHandler.sendEmptyMessageDelayed(1024, 250L);
                    }
                }

                @Override
                public void b(View buttonView, boolean isChecked) {
                    if (q0) {
                        return;
                    }
                    VLogUtils.d(TAG, "onCheckedChanged isChecked=" + isChecked
                            + ",isChecked()=" + isChecked() + ",mTempItemClick=" + mTempItemClick);
                    dispatchCheckedChanged(buttonView, isChecked);
                }
            });
        }
    }

    /**
     * Handles a click on the item and toggles the checked state.
     */
    @Override
    public void z0() {
        // Only item-click mode toggles here. With a button, the click is forwarded to the inner
        // switch, and the stored value flips at once only when waitType is still -1 or not-wait is
        // on; otherwise the switch callbacks decide. Without a button, E decides and setChecked
        // applies an accepted value.
        super.z0();
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, g0() + ",onClick mTempItemClick=" + mTempItemClick + ",mVLoadingMoveBoolButton=" + loadingButton + ",mIsNotWait=" + mNotWait);
        }

        if (!mTempItemClick) {
            return;
        }
        boolean newValue = !isChecked();
        Boolean accepted = null;
        if (loadingButton != null && loadingButton.getMoveBoolButton() != null) {
            loadingButton.getMoveBoolButton().performClick();
            if (waitType == -1 || mNotWait) {
                checked = newValue;
                tempChecked = newValue;
            }
        } else {
            accepted = E(newValue);
            if (accepted) {
                setChecked(newValue);
            }
        }
        // Looks for a platform Switch with id switch_widget inside q1, so that view is kept in
        // line with this click too.
        if (q1 != null) {
            View swi = q1.findViewById(android.R.id.switch_widget);
            if (swi instanceof Switch) {
                // The platform switch shows newValue when E accepts it, otherwise the old value. E
                // is evaluated here only when it was not already evaluated for this click.
                VLogUtils.d(TAG, "mGoogleItemView view sync");
                boolean show = accepted != null ? accepted : E(newValue);
                ((Switch) swi).setChecked(show ? newValue : (newValue ? false : true));
            }
        }
    }
}
