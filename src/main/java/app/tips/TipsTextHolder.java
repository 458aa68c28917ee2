/*
 * Plain holder pairing a tip's TextView with a width; showText fills it, using 62 dp.
 */
package app.tips;

import android.widget.TextView;

public class TipsTextHolder {
    public TextView textView;
    public int width;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
