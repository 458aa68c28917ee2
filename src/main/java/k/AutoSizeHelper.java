package k;

import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.torviria.core.utils.VReflectionUtils;

import java.util.Arrays;

/**
 * Text auto-size of the kit's font-limited text view: the text takes the largest of the available
 * sizes (preset, or min to max in steps) at which its first line fits the view's width. Sizes are
 * kept in pixels. The view's own setTextSize only records sizes, so sizes are applied here to the
 * paint directly.
 */
public class AutoSizeHelper {
    private final TextView textView;
    private int autoSizeType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;
    private int[] availableSizes = new int[0];
    private int[] presetSizes = new int[0];
    private int minSize = -1, maxSize = -1, granularity = -1;
    private int bestSizeIndex = -1;

    public AutoSizeHelper(TextView textView) {
        this.textView = textView;
    }

    /** The view reads no auto-size attributes of its own: auto-size starts off. */
    public void init(AttributeSet attrs, int defStyleAttr) {
        autoSizeType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;
    }

    public boolean isAutoSizeEnabled() {
        return autoSizeType == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM && availableSizes.length > 0;
    }

    /** Applies a size to the paint and rebuilds the text layout when it changes. */
    public void setTextSizeInternal(int unit, float size) {
        float px = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        if (px == textView.getPaint().getTextSize()) {
            return;
        }
        textView.getPaint().setTextSize(px);
        if (textView.getLayout() != null) {
            VReflectionUtils.invokeMethod(textView, VReflectionUtils.getDeclaredMethod(TextView.class, "nullLayouts"));
            if (textView.isInLayout()) {
                textView.forceLayout();
            } else {
                textView.requestLayout();
            }
            textView.invalidate();
        }
    }

    /** Fits the text again after a layout or text change. */
    public void onLayoutChanged() {
        if (!isAutoSizeEnabled()) {
            return;
        }
        int width = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        if (width <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        android.text.TextPaint paint = new android.text.TextPaint(textView.getPaint());
        int best = 0;
        for (int i = availableSizes.length - 1; i >= 0; i--) {
            paint.setTextSize(availableSizes[i]);
            if (paint.measureText(text, 0, text.length()) <= width) {
                best = i;
                break;
            }
        }
        bestSizeIndex = best;
        setTextSizeInternal(TypedValue.COMPLEX_UNIT_PX, availableSizes[best]);
    }

    /** Index of the fitted size in getAvailableSizes, -1 before the first fit. */
    public int getBestSizeIndex() { return bestSizeIndex; }

    public int getMinSize() { return minSize; }

    public int getMaxSize() { return maxSize; }

    public int getGranularity() { return granularity; }

    /** Uniform auto-size from min to max in steps of granularity, in unit. */
    public void setUniformSizes(int min, int max, int step, int unit) {
        minSize = min;
        maxSize = max;
        granularity = step;
        int minPx = toPx(unit, min), maxPx = toPx(unit, max), stepPx = Math.max(1, toPx(unit, step));
        int count = Math.max(0, (maxPx - minPx) / stepPx) + 1;
        int[] sizes = new int[count];
        for (int i = 0; i < count; i++) {
            sizes[i] = minPx + i * stepPx;
        }
        presetSizes = new int[0];
        setAvailable(sizes);
    }

    public int[] getPresetSizes() { return presetSizes; }

    /** Auto-size over the given sizes, in unit. */
    public void setPresetSizes(int[] sizes, int unit) {
        presetSizes = sizes == null ? new int[0] : sizes;
        int[] px = new int[presetSizes.length];
        for (int i = 0; i < px.length; i++) {
            px[i] = toPx(unit, presetSizes[i]);
        }
        setAvailable(px);
    }

    /** AUTO_SIZE_TEXT_TYPE_NONE turns auto-size off; UNIFORM takes the framework's default range. */
    public void setDefaults(int type) {
        if (type == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
            setUniformSizes(12, 112, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            autoSizeType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;
            availableSizes = new int[0];
        }
    }

    public int getAutoSizeType() { return autoSizeType; }

    public int[] getAvailableSizes() { return availableSizes; }

    private void setAvailable(int[] px) {
        int[] sorted = px.clone();
        Arrays.sort(sorted);
        availableSizes = sorted;
        autoSizeType = sorted.length > 0 ? TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM : TextView.AUTO_SIZE_TEXT_TYPE_NONE;
        bestSizeIndex = -1;
        onLayoutChanged();
    }

    private int toPx(int unit, int size) {
        return Math.round(TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics()));
    }
}
