/*
 * Lays out dialog buttons either side by side or stacked vertically, choosing the orientation
 * while it measures. In the normal path, onMeasure checks whether the row overflows and how many
 * lines each visible label needs at half the panel width. When they do not fit, it calls
 * applyOrientation to stack the buttons; a width larger than the previous pass switches the panel
 * back to a row so the test runs again. applyOrientation saves each button's margins, weight,
 * gravity and horizontal padding in buttonLayouts before clearing them, and the fos15 row branch
 * puts them back for two buttons. A separate fixed-width mode skips all of this and only sets
 * button minimum widths from the display size, while freezeLayout pins the stacked arrangement.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.button.VButton;

import java.util.HashMap;
import java.util.Map;

import app.widget2.DialogDimens;
import app.widget2.DialogScreenUtils;
import app.widget2.DialogViewIds;
import app.widget2.StyleableIds;

public class VDialogButtonPanel extends LinearLayout {
    private static final String TAG = "VDialogButtonPanel";
    /**
     * Saved layout values per child index, filled by applyOrientation the first time a visible
     * button at that index is stacked; an index already present is not overwritten, so the values
     * recorded before stacking are kept.
     */
    public final Map<Integer, ButtonLayoutState> buttonLayouts;
    public GradientDrawable dividerDrawable = null;
    public int dividerHeightResId = 0;
    /**
     * Read through DialogScreenUtils.readDialogFlag and re-read after configuration changes;
     * together with fullScreenStyle it lets the real screen width, not only the window width,
     * select the medium button minimum width in fixed-width mode.
     */
    public boolean dialogFlag = false;
    public final boolean isPad = VDeviceUtils.isPad();
    public boolean fullScreenStyle = true;
    /**
     * Width from the previous unfrozen measure pass, starting at -1 so the first width always
     * counts as growth.
     */
    public int lastMeasuredWidth = -1;
    /**
     * Once set by freezeLayout, onMeasure no longer switches back to a row and always takes the
     * stacked branch.
     */
    public boolean layoutFrozen;
    /**
     * Floor for getMinimumHeight, which reports the larger of this and the height set by
     * onMeasure.
     */
    public int minHeightOverride = 0;
    public final Point realScreenSize = new Point();
    public final Point screenSize = new Point();
    /* Detached text view used to measure how many lines a button label needs. */
    public TextView measureTextView;
    /**
     * Used only in fixed-width mode to read the real and usable display sizes.
     */
    public final WindowManager windowManager;

    public VDialogButtonPanel(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Index of the first child at or after i whose visibility is VISIBLE (0), or -1 when there is
     * none, including when i is already past the last child.
     */
    public final int findVisibleChildFrom(int i) {
        int childCount = getChildCount();
        while (i < childCount) {
            if (getChildAt(i).getVisibility() == 0) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public final boolean isVertical() {
        return getOrientation() == 1;
    }

    /**
     * Sizes the shared dividerDrawable to 1 px by the divider-height dimension; no divider is set
     * when the attribute gave no resource or the dimension resolves to 0 px.
     */
    public final void updateDividerDrawable() {
        if (this.dividerHeightResId == 0) {
            setDividerDrawable((Drawable) null);
            return;
        }
        int dimensionPixelSize = getResources().getDimensionPixelSize(this.dividerHeightResId);
        if (dimensionPixelSize == 0) {
            setDividerDrawable((Drawable) null);
            return;
        }
        this.dividerDrawable.setSize(1, dimensionPixelSize);
        setDividerDrawable(this.dividerDrawable);
    }

    /**
     * Only the first call has an effect: a horizontal panel is stacked at once using its current
     * width, and requestLayout makes the next pass keep the stacked arrangement.
     */
    public void freezeLayout() {
        if (!this.layoutFrozen) {
            this.layoutFrozen = true;
            if (getOrientation() == 0) {
                applyOrientation(true, getWidth());
            }
            requestLayout();
        }
    }

    /**
     * onMeasure compares its computed height against this value, so a larger minHeightOverride
     * stays in force.
     */
    @Override
    public int getMinimumHeight() {
        return Math.max(this.minHeightOverride, super.getMinimumHeight());
    }

    /**
     * z chooses stacked (true) or row (false); i is the panel width, used as each button's minimum
     * width in the stacked non-fos15 case. Gravity becomes CENTER when stacked and BOTTOM in a
     * row. Each call also reverses the children through the loop at the end, so stacking followed
     * by a switch back to a row leaves the original order.
     */
    public final void applyOrientation(boolean z, int i) {
        setOrientation(!z ? 0 : 1);
        setGravity(!z ? 80 : 17);
        if (z) {
            // Stacked buttons get a fresh divider with the fos divider height instead of the
            // shared dividerDrawable.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setSize(1, VResUtils.getDimensionPixelSize(getContext(), DialogDimens.torviria_dialog_button_divider_height_fos));
            setDividerDrawable(gradientDrawable);
            for (int i2 = 0; i2 < getChildCount(); i2++) {
                View childAt = getChildAt(i2);
                if ((childAt instanceof VButton) && childAt.getVisibility() == 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                    // Record the row values only the first time, so a later call does not save the
                    // zeroed margins and weight set below.
                    if (!this.buttonLayouts.containsKey(Integer.valueOf(i2))) {
                        ButtonLayoutState buttonLayoutState = new ButtonLayoutState();
                        buttonLayoutState.setMarginEnd(layoutParams.getMarginEnd());
                        buttonLayoutState.setMarginStart(layoutParams.getMarginStart());
                        buttonLayoutState.setWeight(layoutParams.weight);
                        buttonLayoutState.setGravity2(layoutParams.gravity);
                        buttonLayoutState.setPaddingStart(childAt.getPaddingStart());
                        buttonLayoutState.setPaddingEnd(childAt.getPaddingEnd());
                        this.buttonLayouts.put(Integer.valueOf(i2), buttonLayoutState);
                    }
                    // Stacked buttons lose margins and weight and are centered horizontally
                    // (gravity 1); a weight left in place would share out the vertical space.
                    layoutParams.setMarginEnd(0);
                    layoutParams.setMarginStart(0);
                    layoutParams.weight = 0.0f;
                    layoutParams.gravity = 1;
                    // Outside fos15 style a stacked button is at least as wide as the panel width
                    // passed in; in fos15 style it gets a fixed minimum width and wraps its
                    // content, and buttons of draw type 1 drop their horizontal padding.
                    if (!DialogScreenUtils.isFos15Style(getContext())) {
                        ((VButton) childAt).setMinWidth(i);
                    } else {
                        ((VButton) childAt).setMinWidth(VResUtils.getDimensionPixelSize(getContext(), DialogDimens.torviria_dialog_button_max_width_fos15));
                        if (((VButton) childAt).getDrawType() == 1) {
                            ((VButton) childAt).setPaddingRelative(0, childAt.getPaddingTop(), 0, childAt.getPaddingBottom());
                        }
                        layoutParams.width = -2;
                    }
                    childAt.setLayoutParams(layoutParams);
                }
            }
        } else {
            setDividerDrawable((Drawable) null);
        }
        // The spacer is removed (GONE) when stacking or in fos15 style and otherwise only hidden
        // (INVISIBLE), so in a non-fos15 row it still takes up space; the divider view is always
        // removed here.
        View findViewById = findViewById(DialogViewIds.spacer);
        View findViewById2 = findViewById(DialogViewIds.divider);
        if (findViewById != null) {
            findViewById.setVisibility((z || DialogScreenUtils.isFos15Style(getContext())) ? 8 : 4);
        }
        if (findViewById2 != null) {
            findViewById2.setVisibility(8);
        }
        // bringChildToFront moves a child to the end, so walking from the second-to-last child
        // down to index 0 reverses the order: A, B, C becomes A, C, B and then C, B, A.
        for (int childCount = getChildCount() - 2; childCount >= 0; childCount--) {
            bringChildToFront(getChildAt(childCount));
        }
    }

    /**
     * The divider is resized at once; the dialog flag is re-read after 100 ms, and a new layout is
     * requested only when its value changed.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateDividerDrawable();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean u = DialogScreenUtils.readDialogFlag(VDialogButtonPanel.getPanelContext(VDialogButtonPanel.this));
                if (VDialogButtonPanel.getDialogFlag(VDialogButtonPanel.this) != u) {
                    VDialogButtonPanel.setDialogFlag(VDialogButtonPanel.this, u);
                    VDialogButtonPanel.this.requestLayout();
                }
            }
        }, 100);
    }

    @Override
    public void onMeasure(int i, int i2) {
        int i3 = i;
        // Fixed-width mode measures once with the given specs, then only sets button minimum
        // widths and applies pending button updates; orientation switching and the minimum-height
        // step at the end are skipped.
        if (DialogScreenUtils.isFixedWidthMode(this.mContext)) {
            super.onMeasure(i3, i2);
            try {
                // Display sizes are read on every pass; if reading fails, the points keep their
                // previous values, (0, 0) at first.
                this.windowManager.getDefaultDisplay().getRealSize(this.realScreenSize);
                this.windowManager.getDefaultDisplay().getSize(this.screenSize);
            } catch (Exception e) {
                VLogUtils.e(TAG, "exception in measure");
            }
            for (int i4 = 0; i4 < getChildCount(); i4++) {
                View childAt = getChildAt(i4);
                if (childAt instanceof VButton) {
                    // Minimum widths are set only in a phone-width mode on a non-pad device or in
                    // pad-width mode on a pad. A window wider than the 500dp dimension, or a real
                    // screen wider than it with full-screen style and the dialog flag, gets the
                    // medium width; otherwise pads get the pad width and phones the default.
                    // useRomDimens picks the rom or vos dimension in each case.
                    if ((!this.isPad && (DialogScreenUtils.isPhoneWidthMode(this.mContext) || DialogScreenUtils.isSecondaryPhoneWidthMode(this.mContext))) || (this.isPad && DialogScreenUtils.isPadWidthMode(this.mContext))) {
                        if (this.screenSize.x > VResUtils.getDimensionPixelSize(this.mContext, DialogDimens.torviria_dialog_500dp) || (this.fullScreenStyle && this.dialogFlag && this.realScreenSize.x > VResUtils.getDimensionPixelSize(this.mContext, DialogDimens.torviria_dialog_500dp))) {
                            ((VButton) childAt).setMinWidth(VResUtils.getDimensionPixelSize(this.mContext, DialogScreenUtils.useRomDimens() ? DialogDimens.torviria_dialog_button_min_width_m : DialogDimens.torviria_dialog_button_min_width_m_vos));
                        } else if (!this.isPad || !DialogScreenUtils.isPadWidthMode(this.mContext)) {
                            ((VButton) childAt).setMinWidth(VResUtils.getDimensionPixelSize(this.mContext, DialogScreenUtils.useRomDimens() ? DialogDimens.torviria_dialog_button_min_width : DialogDimens.torviria_dialog_button_min_width_vos));
                        } else {
                            ((VButton) childAt).setMinWidth(VResUtils.getDimensionPixelSize(this.mContext, DialogScreenUtils.useRomDimens() ? DialogDimens.torviria_dialog_button_min_width_pad_rom16_0 : DialogDimens.torviria_dialog_button_min_width_vos));
                        }
                    }
                    // Runs for every VButton child, even in modes where no minimum width was set.
                    if (((VButton) childAt).hasPendingUpdate()) {
                        ((VButton) childAt).applyPendingUpdate();
                    }
                }
            }
            return;
        }
        int size = View.MeasureSpec.getSize(i);
        // Unless frozen, a wider width than last time turns a stacked panel back into a row so the
        // fit test below runs again; a narrower width keeps it stacked.
        if (!this.layoutFrozen) {
            if (size > this.lastMeasuredWidth && isVertical()) {
                applyOrientation(false, size);
            }
            this.lastMeasuredWidth = size;
        }
        boolean z = false;
        // An EXACTLY width is first measured as AT_MOST of the same size so the too-small state
        // can report overflowing buttons; z records that a final exact measure is still owed.
        if (!isVertical() && View.MeasureSpec.getMode(i) == 1073741824) {
            i3 = View.MeasureSpec.makeMeasureSpec(size, Integer.MIN_VALUE);
            z = true;
        }
        super.onMeasure(i3, i2);
        if (!isVertical()) {
            // Keeps only the state bits of the measured width; MEASURED_STATE_TOO_SMALL (16777216)
            // means the children did not fit.
            int measuredWidthAndState = getMeasuredWidthAndState() & View.MEASURED_STATE_MASK;
            boolean z2 = false;
            int i5 = 0;
            for (int i6 = 0; i6 < getChildCount(); i6++) {
                View childAt2 = getChildAt(i6);
                if ((childAt2 instanceof VButton) && childAt2.getVisibility() == 0) {
                    this.measureTextView.setText(((VButton) childAt2).getButtonTextView().getText());
                    this.measureTextView.setTextSize(0, ((VButton) childAt2).getButtonTextView().getTextSize());
                    // Half the panel width minus the button's horizontal padding and the fos15
                    // gutter: a 1000 px panel with 20 px padding per side and a 16 px gutter
                    // leaves 500 - 40 - 16 = 444 px.
                    int availableTextWidth = size / 2 - childAt2.getPaddingEnd() - childAt2.getPaddingStart() - VResUtils.getDimensionPixelSize(getContext(), DialogDimens.torviria_dialog_button_gutter_fos15);
                    // The very large AT_MOST height leaves only the width to limit wrapping, so
                    // getLineCount reports the lines the label needs.
                    this.measureTextView.measure(View.MeasureSpec.makeMeasureSpec(availableTextWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
                    // A label needs stacking when it takes more than two lines, or two lines while
                    // the space is under the two-line minimum width; i5 counts visible buttons.
                    z2 |= (this.measureTextView.getLineCount() > 2) || ((this.measureTextView.getLineCount() > 1) && (availableTextWidth < VResUtils.getDimensionPixelSize(getContext(), DialogDimens.torviria_dialog_button_two_line_min_width_fos15)));
                    i5++;
                }
            }
            /* Stack the buttons vertically when the labels do not fit side by side. */
            if ((DialogScreenUtils.isFos15Style(getContext()) && (i5 == 2 && z2 || i5 == 3)) || ((!DialogScreenUtils.isFos15Style(getContext()) && measuredWidthAndState == 16777216) || i5 == 3 || this.layoutFrozen)) {
                // Stacking happens in fos15 style for two buttons whose labels need it or for
                // three buttons, outside fos15 when the row measured too small, for any three
                // visible buttons, and whenever frozen; the panel is then measured again with the
                // original width spec.
                applyOrientation(true, size);
                super.onMeasure(i, i2);
            } else {
                View findViewById = findViewById(DialogViewIds.spacer);
                View findViewById2 = findViewById(DialogViewIds.divider);
                // Row in fos15 style: when the spacer exists, the panel centers horizontally, the
                // spacer is removed, and with a single visible button the divider view is removed
                // as well.
                if (DialogScreenUtils.isFos15Style(getContext())) {
                    if (findViewById != null) {
                        setGravity(1);
                        findViewById.setVisibility(8);
                        if (i5 == 1) {
                            findViewById2.setVisibility(8);
                        }
                    }
                    for (int i7 = 0; i7 < getChildCount(); i7++) {
                        View childAt3 = getChildAt(i7);
                        if ((childAt3 instanceof VButton) && childAt3.getVisibility() == 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt3.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, 0);
                            // Margins are cleared first. With two buttons, the values saved when
                            // stacking come back together with weight, gravity and, for draw type
                            // 1, horizontal padding, and the divider view is shown; a button with
                            // no saved entry keeps zero margins.
                            if (i5 == 1) {
                                layoutParams.setMarginStart(0);
                                layoutParams.setMarginEnd(0);
                            } else if (i5 == 2 && this.buttonLayouts.containsKey(Integer.valueOf(i7))) {
                                ButtonLayoutState buttonLayoutState = this.buttonLayouts.get(Integer.valueOf(i7));
                                if (buttonLayoutState != null) {
                                    layoutParams.setMarginStart(buttonLayoutState.getMarginStart());
                                    layoutParams.setMarginEnd(buttonLayoutState.getMarginEnd());
                                    layoutParams.weight = buttonLayoutState.getWeight();
                                    layoutParams.gravity = buttonLayoutState.getGravity();
                                    if (((VButton) childAt3).getDrawType() == 1) {
                                        VButton vButton = (VButton) childAt3;
                                        vButton.setPaddingRelative(buttonLayoutState.getPaddingStart(), vButton.getPaddingTop(), buttonLayoutState.getPaddingEnd(), vButton.getPaddingBottom());
                                    }
                                }
                                findViewById2.setVisibility(0);
                            }
                            childAt3.setLayoutParams(layoutParams);
                        }
                    }
                } else if (findViewById2 != null) {
                    // Outside fos15 style the divider view is always removed in a row.
                    findViewById2.setVisibility(8);
                }
                // Measures again with the original EXACTLY spec so the panel takes the exact width
                // it was given.
                if (z) {
                    super.onMeasure(i, i2);
                }
            }
        }
        // Minimum height is the top padding plus the first visible child's height and vertical
        // margins. A row adds the bottom padding, and a stack adds the second visible child's top
        // padding plus 16 dp (48 px at density 3). With no visible child it is 0.
        int findVisibleChildFrom = findVisibleChildFrom(0);
        int i8 = 0;
        if (findVisibleChildFrom >= 0) {
            View childAt4 = getChildAt(findVisibleChildFrom);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) childAt4.getLayoutParams();
            i8 = getPaddingTop() + childAt4.getMeasuredHeight() + layoutParams2.topMargin + layoutParams2.bottomMargin;
            if (isVertical()) {
                int findVisibleChildFrom2 = findVisibleChildFrom(findVisibleChildFrom + 1);
                if (findVisibleChildFrom2 >= 0) {
                    i8 += getChildAt(findVisibleChildFrom2).getPaddingTop() + ((int) (getResources().getDisplayMetrics().density * 16.0f));
                }
            } else {
                i8 += getPaddingBottom();
            }
        }
        // Set only on change, since setMinimumHeight requests another layout; the comparison uses
        // getMinimumHeight, which includes minHeightOverride.
        if (getMinimumHeight() != i8) {
            setMinimumHeight(i8);
        }
    }

    /**
     * Read by the fixed-width branch of onMeasure; setting it does not request a layout.
     */
    public void setFullScreenStyle(boolean z) {
        this.fullScreenStyle = z;
    }

    /* Layout values of a button saved before it is stacked vertically, restored for side-by-side layout. */
    public static class ButtonLayoutState {
        public int gravity;
        public float weight;
        public int marginStart;
        public int marginEnd;
        public int paddingStart;
        public int paddingEnd;

        public void setMarginStart(int i) {
            this.marginStart = i;
        }

        public void setMarginEnd(int i) {
            this.marginEnd = i;
        }

        public void setWeight(float f) {
            this.weight = f;
        }

        public void setGravity2(int i) {
            this.gravity = i;
        }

        public void setPaddingStart(int i) {
            this.paddingStart = i;
        }

        public void setPaddingEnd(int i) {
            this.paddingEnd = i;
        }

        public int getMarginStart() {
            return this.marginStart;
        }

        public int getMarginEnd() {
            return this.marginEnd;
        }

        public float getWeight() {
            return this.weight;
        }

        public int getGravity() {
            return this.gravity;
        }

        public int getPaddingStart() {
            return this.paddingStart;
        }

        public int getPaddingEnd() {
            return this.paddingEnd;
        }
    }

    public VDialogButtonPanel(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The divider-height resource comes from the VDialog button-panel divider attribute, and the
     * shared dividerDrawable is created before updateDividerDrawable, which uses it.
     */
    public VDialogButtonPanel(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.dialogFlag = DialogScreenUtils.readDialogFlag(context);
        this.windowManager = (WindowManager) context.getSystemService("window");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.VDialog);
        this.dividerHeightResId = obtainStyledAttributes.getResourceId(StyleableIds.VDialog_dialogButtonPanelDivider, 0);
        obtainStyledAttributes.recycle();
        this.dividerDrawable = new GradientDrawable();
        if (this.dividerHeightResId != 0) {
            this.dividerDrawable.setSize(1, getResources().getDimensionPixelSize(this.dividerHeightResId));
        }
        // The measuring TextView is not added to the panel; it serves only the line counts in
        // onMeasure.
        TextView textView = new TextView(context);
        this.measureTextView = textView;
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.buttonLayouts = new HashMap<>();
        updateDividerDrawable();
    }

    /**
     * Static accessors used by the Runnable posted in onConfigurationChanged to reach the context
     * and dialogFlag; setDialogFlag returns the value it stores.
     */
    public static Context getPanelContext(VDialogButtonPanel vDialogButtonPanel) {
        return vDialogButtonPanel.mContext;
    }

    public static boolean getDialogFlag(VDialogButtonPanel vDialogButtonPanel) {
        return vDialogButtonPanel.dialogFlag;
    }

    public static boolean setDialogFlag(VDialogButtonPanel vDialogButtonPanel, boolean z) {
        vDialogButtonPanel.dialogFlag = z;
        return z;
    }
}
