package com.torviria.widget.about;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickableSpanTextViewTest {
    @Test
    public void touchOffTheSpansIsLetThroughWhenBlankAreaIsNotTouchable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClickableSpanTextView view = new ClickableSpanTextView(activity);
        SpannableString text = new SpannableString("terms and more text here");
        text.setSpan(new ClickableSpan() { @Override public void onClick(View w) {} }, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setClickable(true);
        activity.setContentView(view, new ViewGroup.LayoutParams(2000, 200));
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 2000, 200);
        float blankX = view.getLayout().getLineRight(0) + 50;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, blankX, 5f, 0);

        assertTrue(view.onTouchEvent(down));
        view.setCanTouchBlankArea(false);
        assertFalse(view.onTouchEvent(down));
        assertTrue(view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 5f, 0)));
    }
}
