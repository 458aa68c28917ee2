/*
 * A toolbar title view that, when its toolbar has text effects enabled, lets a controller paint an
 * effect layer before the normal text draw. The controller is set once in the constructor.
 * Detaching interrupts its loading, and the valid-start setter passes its value on to it.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Canvas;

import com.torviria.widget.toolbar.VToolbar;

import app.widget.menu.TextEffectController;

public class VToolbarTextViewMergeLumin extends VFontLimitedTextView {

    public VToolbar toolbar;
    /**
     * Typed as Object, so each use checks for a TextEffectController before casting; null means no
     * effect.
     */
    public Object effect;

    public VToolbarTextViewMergeLumin(Context context, VToolbar toolbar) {
        super(context);
        this.toolbar = toolbar;

        // The effect is created only if toolbar.isTextEffectEnabled() is true at construction. It is not created
        // later if that value changes.
        if (toolbar.isTextEffectEnabled()) {
            effect = new TextEffectController(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (effect != null) {
            if (effect instanceof TextEffectController) {
                ((TextEffectController) effect).interruptLoading();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Checked again on every draw, so turning the flag off later stops the effect from drawing
        // even though the controller remains.
        if (toolbar.isTextEffectEnabled()) {
            if (effect != null) {
                if (effect instanceof TextEffectController) {
                    ((TextEffectController) effect).draw(canvas);
                }
            }
        }
        // The effect is drawn first, so the text paints over it.
        super.onDraw(canvas);
    }

    /**
     * Does nothing when no controller was created.
     */
    public void setPerTextEffectValidStart(int start) {
        if (effect != null) {
            if (effect instanceof TextEffectController) {
                ((TextEffectController) effect).setEffectValidStart(start);
            }
        }
    }
}
