/*
 * Collects padding and thumb settings for a RecyclerView and creates a ScrollController, which
 * attaches itself to that list when it is built.
 */
package fastscroller;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VPixelUtils;

/** Builds the ScrollController of a list: its padding, and with applyDefaults the kit's thumb. */
public class ScrollControllerBuilder {
    private final RecyclerView view;
    private final Rect padding = new Rect();
    private Drawable thumb;
    private int thumbWidth;
    private int minThumbHeight;

    public ScrollControllerBuilder(RecyclerView view) {
        this.view = view;
    }

    public ScrollControllerBuilder setPadding(Rect padding) {
        // A null padding keeps the previous value, which is zero on all sides by default. The
        // Rect's values are copied, not kept.
        if (padding != null) this.padding.set(padding);
        return this;
    }

    /** A rounded grey thumb 4dp wide, at least 36dp tall. */
    public ScrollControllerBuilder applyDefaults() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(0x4D000000);
        d.setCornerRadius(VPixelUtils.dp2Px(2f));
        thumb = d;
        thumbWidth = VPixelUtils.dp2Px(4f);
        minThumbHeight = VPixelUtils.dp2Px(36f);
        return this;
    }

    public ScrollController build() {
        // If no thumb was chosen, build fills in the defaults, so a plain builder still yields a
        // visible thumb.
        if (thumb == null) applyDefaults();
        return new ScrollController(view, padding, thumb, thumbWidth, minThumbHeight);
    }
}
