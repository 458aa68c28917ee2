// Stand-in for the UI kit's motion-text library (not in this tree): the effect that replaces a
// text view's text. The stand-in runs no effect: it is never loading and draws nothing.
package com.torviria.widget.motiontext.helper;

import android.graphics.Canvas;

public class ReplaceTextEffectHelper {
    public boolean isLoading() { return false; }
    public void onDraw(Canvas canvas) {}
}
