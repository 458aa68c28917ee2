// Stand-in for the UI kit's motion-text library (not in this tree): state callback of a text
// replacement; its callbacks all have defaults.
package com.torviria.widget.motiontext.callback;

public interface ReplacingTextStateCallback {
    default void onReplaceStart(CharSequence text) {}
    default void onReplaceEnd(CharSequence text) {}
}
