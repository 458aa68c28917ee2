/*
 * A TextView that keeps a known trailing string, endText, from being split across two lines. When
 * the laid-out text ends with endText and the last line starts after endText's first character, it
 * rewrites the text with a line break before endText. The check runs from setEndText once the view
 * has a width, and from every layout pass. When the width changes, the check is posted to run
 * later.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EndTextInOneLineTextView extends TextView {
    /**
     * With the default empty string, every text ends with it, but the last line can never start
     * past the text's end, so no rewrite happens.
     */
    public String endText = "";

    public EndTextInOneLineTextView(Context context) {
        super(context);
    }

    public EndTextInOneLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndTextInOneLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getEndText() {
        return endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
        // Without a width there is no usable layout yet, so onLayout applies the break later.
        if (getWidth() > 0) {
            breakLineBeforeEndText();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && !TextUtils.isEmpty(endText)) {
            // Posted so the check runs after the new width has produced a fresh layout.
            post(this::breakLineBeforeEndText);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!TextUtils.isEmpty(endText)) {
            breakLineBeforeEndText();
        }
    }

    public final void breakLineBeforeEndText() {
        CharSequence text = getText();
        if (text == null) {
            return;
        }
        String fullText = text.toString();
        if (!fullText.endsWith(endText)) {
            return;
        }

        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        int lineCount = layout.getLineCount();
        if (lineCount <= 0) {
            return;
        }

        int endTextStartIndex = fullText.length() - endText.length();

        int lastLineStart = layout.getLineStart(lineCount - 1);
        // endText fits wholly on the last line when that line starts at or before endText's first
        // character. Example: 20 characters with a 5-character endText give start index 15, and a
        // last line starting at 17 means endText was split.
        if (lastLineStart <= endTextStartIndex) {
            return;
        }
        // 正文
        CharSequence body = text.subSequence(0, endTextStartIndex);
        // 结尾
        CharSequence suffix = text.subSequence(endTextStartIndex, fullText.length());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        CharSequence suffixNew = suffix;
        // The newline takes the place of endText's leading space. suffix is non-empty here, since
        // an empty endText would have returned above.
        if (' ' == suffix.charAt(0)) {
            suffixNew = suffix.subSequence(1, suffix.length());
        }
        sb.append(body).append("\n").append(suffixNew);
        // setText triggers another layout pass, but that pass stops early. Either the text no
        // longer ends with endText because its leading space was dropped, or endText now begins
        // exactly at the last line's start.
        setText(sb);
    }
}
