package scroll;

import android.content.Context;
import android.view.View;

/** The kit's scroll effect on a scrolling view: its scroll bar shows while it scrolls. */
public final class ScrollEffectUtils {
    private ScrollEffectUtils() {
    }

    public static void setScrollEffect(Context context, View view, boolean enabled) {
        view.setVerticalScrollBarEnabled(enabled);
    }
}
