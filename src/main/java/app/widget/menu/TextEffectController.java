/*
 * Holds up to two text-effect helpers for one TextView, draws them and stops them while they are
 * loading. The helpers and the loading interceptor are public fields that callers assign; every
 * method checks them for null.
 */
package app.widget.menu;

import android.graphics.Canvas;
import android.widget.TextView;

import com.torviria.widget.motiontext.callback.LoadingInterceptor;
import com.torviria.widget.motiontext.callback.ReplacingTextStateCallback;
import com.torviria.widget.motiontext.helper.GenerateTextEffectHelper;
import com.torviria.widget.motiontext.helper.ReplaceTextEffectHelper;

public class TextEffectController {
    public GenerateTextEffectHelper generateHelper;
    public ReplaceTextEffectHelper replaceHelper;
    public LoadingInterceptor loadingInterceptor;
    public TextView textView;

    public TextEffectController(TextView textView) {
        this.textView = textView;
    }

    /**
     * Called with the view's canvas; the generate effect is painted first, so the replace effect
     * appears on top of it.
     */
    public void draw(Canvas canvas) {
        if (generateHelper != null) {
            generateHelper.onDraw(canvas);
        }
        if (replaceHelper != null) {
            replaceHelper.onDraw(canvas);
        }
    }

    /**
     * Only a helper that reports loading is stopped and dropped; idle helpers are kept. The
     * interceptor receives the current text and an empty callback, and is cleared so it runs once.
     * It is consulted only for the replace helper.
     */
    public void interruptLoading() {
        if (replaceHelper != null) {
            if (replaceHelper.isLoading()) {
                if (loadingInterceptor != null) {
                    loadingInterceptor.interceptLoading(textView.getText(), new ReplacingTextStateCallback() {});
                    loadingInterceptor = null;
                }
                replaceHelper = null;
            }
        }
        if (generateHelper != null) {
            if (generateHelper.isLoading()) {
                generateHelper.interruptCurrentTask(null, true);
                generateHelper = null;
            }
        }
    }

    /**
     * Does nothing when no generate helper is set, for example after interruptLoading has dropped
     * it.
     */
    public void setEffectValidStart(int effectValidStart) {
        if (generateHelper != null) {
            generateHelper.setPerTextEffectValidStart(effectValidStart);
        }
    }

}
