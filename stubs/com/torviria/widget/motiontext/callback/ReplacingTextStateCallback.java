// Stand-in for the UI kit's motion-text library (not in this tree): state callback of a text
// replacement; no file of the tree calls or overrides its callbacks, so none is written.
package com.torviria.widget.motiontext.callback;

public interface ReplacingTextStateCallback {
}
