package app.spinner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The renderer reads these sizes and colours on every frame, so changing a field shows on the next
 * draw.
 */
public class SpinnerConfig {
    /**
     * The color of the progress indicator.
     */
    public int indicatorColor;
    public int trackColor;
    public int diameter;
    public int padding;

    // The stroke thickness of this progressbar.
    public int size;

    // The size of the caps at the ends of the arc, never above 0.
    public int inset;

    // 0 draws in the default direction, any other value reverses it.
    public int reverse;

    public SpinnerConfig(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int thickness = dimens.SpinnerDimens.getStrokeWidth(context);
        this.size = thickness;
        this.inset = Math.min(0, thickness / 2);
        // Padding is applied on each side, so the total size is the diameter plus twice this
        // value.
        this.padding = dimens.SpinnerDimens.getPadding(context);
        this.diameter = dimens.SpinnerDimens.getDiameter(context);
        this.indicatorColor = context.getResources().getColor(res.SpinnerColors.torviria_vsmartrefresh_progressbar_indicator_color_rom15_0);
        this.trackColor = context.getResources().getColor(res.SpinnerColors.torviria_vsmartrefresh_progressbar_thickness_color_rom15_0);
        this.reverse = 0;
    }
}
