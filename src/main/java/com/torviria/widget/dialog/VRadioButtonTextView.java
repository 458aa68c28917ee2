package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** The text of a dialog's single-choice row: a checkable text view that its row checks. */
public class VRadioButtonTextView extends CheckedTextView {
    public VRadioButtonTextView(Context context) { this(context, null); }

    public VRadioButtonTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
