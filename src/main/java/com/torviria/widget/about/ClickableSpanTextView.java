package com.torviria.widget.about;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * Text view for agreement and privacy texts: its clickable spans are drawn in the span color, the
 * system (theme) color while it follows it, and touches off the spans can be let through.
 */
public class ClickableSpanTextView extends TextView {
    private boolean followSystemColor = true;
    private boolean canTouchBlankArea = true;

    public ClickableSpanTextView(Context context) { this(context, null); }
    public ClickableSpanTextView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLinkTextColor(getSystemColor());
    }

    /** The span color while it follows the system. */
    public int getSystemColor() { return VThemeIconUtils.getThemeMainColor(getContext()); }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
        if (follow) setLinkTextColor(getSystemColor());
    }

    public void setSpanColor(int color) {
        followSystemColor = false;
        setLinkTextColor(color);
    }

    /** Color of the text off the spans. */
    public void setDefaultColor(int color) { setTextColor(color); }

    public void setCanTouchBlankArea(boolean can) { canTouchBlankArea = can; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouchBlankArea && !onSpan(event)) return false;
        return super.onTouchEvent(event);
    }

    private boolean onSpan(MotionEvent event) {
        Layout layout = getLayout();
        if (!(getText() instanceof Spanned) || layout == null) return false;
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return false;
        int offset = layout.getOffsetForHorizontal(line, x);
        return ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0;
    }
}
