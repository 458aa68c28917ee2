/*
 * Drawable that shows a circular progress arc over a full-circle track, both painted by a
 * SpinnerRenderer from the sizes and colours in a SpinnerConfig. Progress is set either directly
 * through setProgress or through the standard drawable level, where 0 to 10000 maps to 0f to 1f,
 * and each change invalidates the drawable so it redraws.
 */
package app.spinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SpinnerDrawable extends Drawable {
    public final SpinnerConfig config;
    public float progress;
    public SpinnerRenderer renderer;
    public final Paint paint = new Paint();

    public SpinnerDrawable(Context context, SpinnerConfig config, SpinnerRenderer indicator) {
        this.config = config;
        this.renderer = indicator;
    }

    /**
     * creates an instance of this class
     *
     * @param context  the context
     * @param config   the config
     * @return the progress drawable
     */
    public static SpinnerDrawable create(Context context, SpinnerConfig config) {
        return new SpinnerDrawable(context, config, new SpinnerRenderer(config));
    }

    public float getScale() {
        return 1f;
    }

    public final float getProgress() {
        return progress;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect outRect = new Rect();
        // Drawing is skipped when bounds are empty, the drawable is hidden or the canvas clip is
        // empty. renderer.draw must come first: it translates, rotates and clips the canvas and
        // computes the stroke width and radius used by the track and arc calls; save and restore
        // undo that transform.
        if (!getBounds().isEmpty()
                && isVisible() && canvas.getClipBounds(outRect)) {
            canvas.save();
            renderer.draw(canvas, getScale());
            renderer.drawTrack(canvas, paint);
            renderer.drawProgress(canvas, paint, 0f, getProgress(), config.indicatorColor);
            canvas.restore();
        }
    }

    /**
     * sets level as a fraction of the maximum level (10000).
     *
     * @param fraction the value from 0f to 1f (inclusive) to set level.
     */
    public void setLevelFraction(float fraction) {
        // For example 0.25f becomes level 2500, and Drawable.setLevel then calls onLevelChange,
        // giving progress 0.25f; setting the same level again does not call it.
        setLevel((int) (fraction * 10000f));
    }

    @Override
    public int getIntrinsicHeight() {
        return renderer.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return renderer.getWidth();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void jumpToCurrentState() {
        float progress = getLevel() / 10000f;
        setProgress(progress);
    }

    @Override
    public boolean onLevelChange(int level) {
        float progress = level / 10000f;
        setProgress(progress);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }
}
