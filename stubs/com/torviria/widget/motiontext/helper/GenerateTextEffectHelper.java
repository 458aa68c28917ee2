// Stand-in for the UI kit's motion-text library (not in this tree): the effect that shows a text
// being generated. The stand-in runs no effect: it is never loading and draws nothing; an
// interrupted task runs its end callback at once.
package com.torviria.widget.motiontext.helper;

import android.graphics.Canvas;

public class GenerateTextEffectHelper {
    private int validStart;

    public boolean isLoading() { return false; }
    public void onDraw(Canvas canvas) {}
    public void interruptCurrentTask(Runnable onEnd, boolean immediately) { if (onEnd != null) onEnd.run(); }
    /** First character that the effect applies to. */
    public void setPerTextEffectValidStart(int start) { validStart = start; }
}
