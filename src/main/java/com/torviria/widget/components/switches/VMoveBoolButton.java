package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The kit's on/off switch, on the framework Switch: a tap toggles it and every change of the checked
 * state (tap or setChecked) is told to the compat listener.
 */
public class VMoveBoolButton extends Switch {
    /** Told of each change of the checked state. */
    public interface n_2 {
        void onCheckedChanged(VMoveBoolButton button, boolean checked);
    }

    private boolean diffuseLight, blurMaterial = true;

    public VMoveBoolButton(Context context) { this(context, null); }
    public VMoveBoolButton(Context context, AttributeSet attrs) { this(context, attrs, android.R.attr.switchStyle); }
    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setOnBBKCheckedChangeListener(n_2 listener) {
        setOnCheckedChangeListener(listener == null ? null : (b, checked) -> listener.onCheckedChanged(this, checked));
    }
    /** Light effect on the thumb; drawn as the plain switch here. */
    public void setOpenDiffuseLight(boolean open) { diffuseLight = open; }
    /** Blur material behind the track; plain Android draws none. */
    public void setOpenBlurMaterial(boolean open) { blurMaterial = open; }
}
