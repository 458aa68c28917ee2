package com.torviria.widget.toolbar;

import android.content.Context;
import android.widget.CompoundButton;

import com.torviria.widget.selection.VCheckBox;

/**
 * The title bar's select-all check box: the kit's check box, driven by its multi status (10 all
 * checked, 20 part checked, 30 none checked), which it reports as its check type.
 */
public class VToolbarCheckBox extends VCheckBox {
    /** Told of each new check type (multi status) of the box. */
    public interface OnCheckTypeChangedListener {
        void onCheckTypeChanged(CompoundButton checkBox, int checkType);
    }

    public VToolbarCheckBox(Context context, VToolbar toolbar) {
        super(context);
    }

    /** The bar's check box takes the kit check box's own style; the bar has nothing to prepare. */
    public static void prepareToolbarStyle(VToolbar toolbar) {
    }

    public void setCheckTypeChangedListener(OnCheckTypeChangedListener listener) {
        setCheckMultiStatusChangeListener(listener == null ? null : listener::onCheckTypeChanged);
    }

    /** Shows the check type and reports later changes to the listener. */
    public void setVCheckBoxSelectType(int checkType, OnCheckTypeChangedListener listener) {
        setMultiStatus(checkType);
        setCheckTypeChangedListener(listener);
    }

    public int getVCheckBoxSelectType() {
        return getCurrentCheckMultiStatus();
    }

    /** Back to the style's colours, before the bar applies its custom ones again. */
    public void resetCheckStyle() {
        resetDefaultColors(getContext(), true, true, true, true);
    }

    public void setCustomCheckFrameColor(int color) {
        setCheckFrameColor(color);
    }

    public void setCustomCheckBackgroundColor(int color) {
        setCheckBackgroundColor(color);
    }
}
