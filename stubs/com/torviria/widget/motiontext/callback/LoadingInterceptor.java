// Stand-in for the UI kit's motion-text library (not in this tree): told when a text replacement
// that is still loading is interrupted, with the text shown at that moment.
package com.torviria.widget.motiontext.callback;

public interface LoadingInterceptor {
    void interceptLoading(CharSequence currentText, ReplacingTextStateCallback callback);
}
