/*
 * Bundles a popup window, its context and an integer type with public settings that callers can
 * write directly. The three durations start at 600, 350 and 350, the background and shadow start
 * null, and margin and layout type start at zero.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.torviria.widget.popup.VListPopupWindow;

public class PopupState {
    public VListPopupWindow popupWindow;
    public Context context;
    public long showDuration = 600L;
    public long hideDuration = 350L;
    public long fadeDuration = 350L;
    public Drawable background = null;
    public int margin = 0;
    public int layoutType = 0;
    public ColorDrawable shadowDrawable = null;
    public int type;

    public PopupState(VListPopupWindow popupWindow, Context context, int type) {
        this.popupWindow = popupWindow;
        this.context = context;
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
