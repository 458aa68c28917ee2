package app.spinner;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SpinnerRenderer {

    public float strokeWidth;
    public float radius;
    public float capSize;
    public int direction = 1;
    public SpinnerConfig config;

    public SpinnerRenderer(SpinnerConfig config) {
        this.config = config;
    }

    /**
     * Sets up the canvas and the per-frame sizes that the draw methods read. The radius keeps the
     * stroke inside the diameter: diameter 48 and size 4 give (48 - 4) / 2 = 22, so the outer edge
     * sits at 24.
     */
    public void prepare(Canvas canvas, float scale) {
        float x = config.diameter / 2f + this.config.padding;
        float y = x;

        // Moves the origin to the circle centre. For example, diameter 48 and padding 4 put it at
        // (28, 28).
        canvas.translate(x, y);
        // Turns angle 0 from 3 o'clock to 12 o'clock, so arcs start at the top.
        canvas.rotate(-90);

        float clipX = -x;
        float clipY = clipX;

        // The clip square spans the whole drawable, diameter plus padding on both sides.
        canvas.clipRect(clipX, clipY, x, y);

        // A direction of -1 negates every angle, so the arc sweeps the other way.
        direction = (this.config.reverse) == 0 ? 1 : -1;

        //the actual thickness of the progress indicator
        strokeWidth = this.config.size * scale;

        //the half height and corner radius of the caps at the ends of the arc
        capSize = this.config.inset * scale;

        //the radius of the arc
        radius = (this.config.diameter - this.config.size) / 2f;
    }

    /**
     * draws the cap for the progress indicator
     *
     * @param canvas     the canvas
     * @param paint      the paint
     * @param thickness  the thickness of the progress indicator
     * @param capToWidth the half height and corner radius of the cap
     * @param angle      the location of the cap relative to the center of the circle
     */
    public final void drawCap(Canvas canvas, Paint paint, float thickness, float capToWidth, float angle) {
        canvas.save();
        canvas.rotate(angle);
        // A rounded rectangle centred on the arc at distance radius. It is thickness wide radially
        // and twice capToWidth long along the arc.
        canvas.drawRoundRect(
                new RectF(radius - thickness / 2f, capToWidth, radius + thickness / 2f, -capToWidth), capToWidth, capToWidth, paint);
        canvas.restore();
    }

    /**
     * draws the progress indicator.
     *
     * @param canvas   the canvas
     * @param paint    the paint
     * @param start    the start progress in range [0f, 1f]
     * @param progress the progress in range [0f, 1f]
     * @param color    the color of the progress indicator
     */
    public void drawProgress(Canvas canvas, Paint paint, float start, float progress, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        float startAngle = start * 360f * direction;
        // Wraps when progress is behind start. For example, start 0.75 and progress 0.25 give (1 +
        // 0.25 - 0.75) * 360 = 180 degrees.
        float sweepAngle = progress >= start
                ? (progress - start) * 360f * direction
                : (1.0f + progress - start) * 360f * direction;

        canvas.drawArc(new RectF(-radius, -radius, radius, radius), startAngle, sweepAngle, false, paint);

        // draw the caps
        if (capSize > 0 && Math.abs(sweepAngle) < 360f) {
            // The paint keeps the FILL style after this call until the next draw sets STROKE
            // again.
            paint.setStyle(Paint.Style.FILL);
            drawCap(canvas, paint, strokeWidth, capSize, startAngle);
            drawCap(canvas, paint, strokeWidth, capSize, startAngle + sweepAngle);
        }
    }

    /**
     * draws the track of the progress indicator.
     *
     * @param canvas the canvas
     * @param paint  the paint
     */
    public void drawTrack(Canvas canvas, Paint paint) {
        int trackColor = config.trackColor;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);
        // Clears any shader so the track and the progress arc drawn after it both use plain
        // colours.
        paint.setShader(null);
        canvas.drawArc(new RectF(-radius, -radius, radius, radius), 0f, 360f, false, paint);
    }

    public int getHeight() {
        return getTotalSize();
    }

    public int getWidth() {
        return getTotalSize();
    }

    public final int getTotalSize() {
        // The size is square and includes padding on both sides. For example, 48 + 4 * 2 = 56.
        return config.diameter + config.padding * 2;
    }

    public void draw(Canvas canvas, float scale) {
        prepare(canvas, scale);
    }
}
