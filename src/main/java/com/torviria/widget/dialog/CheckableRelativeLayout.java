/*
 * Lets a RelativeLayout act as a Checkable row by forwarding isChecked, setChecked and toggle to a
 * child VRadioButtonTextView with id android.R.id.text1, captured in onViewAdded. Until such a
 * child is added, isChecked returns false and the other two do nothing; a later matching child
 * replaces the earlier one.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

   public VRadioButtonTextView textView;

    public CheckableRelativeLayout(Context context) {
        this(context, null);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean isChecked() {
        return textView != null ? textView.isChecked() : false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child.getId() == android.R.id.text1) {
            if (child instanceof VRadioButtonTextView) {
                textView = ((VRadioButtonTextView) child);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (textView != null) {
            textView.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (textView != null) {
            setChecked(!textView.isChecked());
        }
    }


}
