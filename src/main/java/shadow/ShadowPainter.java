/*
 * Paints soft shadow gradients: drawArcShadow fills a radial gradient over an arc, and
 * drawRectShadow fills a vertical linear gradient over a rectangle. Both take their colours from
 * three alpha levels of one shadow colour. The colour and stop arrays are static and rewritten on
 * each draw, so all instances share them and draws must not overlap across threads.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {

    public final Path arcPath = new Path();
    public Paint arcPaint = new Paint();
    public final Paint fillPaint = new Paint();
    /**
     * Alpha 68, 20 and 0 of the shadow colour, from darkest to fully transparent.
     */
    public int darkColor;
    public int midColor;
    public int lightColor;

    public final static int[] linearColors = new int[3];
    public final static float[] linearStops = new float[]{0f, .5f, 1f};
    public final Paint linearPaint;

    public final static int[] radialColors = new int[4];
    public final static float[] radialStops = new float[]{0f, 0f, .5f, 1f};
    public final Paint radialPaint;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int shadowColor) {
        setShadowColor(shadowColor);
        arcPaint.setColor(Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        // Copies the dither flag and fill style from radialPaint; each paint later gets its own
        // shader.
        linearPaint = new Paint(this.radialPaint);
    }

    public void drawArcShadow(Canvas canvas, Matrix matrix, RectF rect, int shadowRange, float startAngle, float sweepAngle) {
        // A negative sweep skips the wedge path and the rect inset, and runs the colours from
        // light at the inner edge to dark at the outer edge.
        boolean hasClip = (sweepAngle < 0) ? true : false;
        Path arcPath = this.arcPath;
        if (hasClip) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = lightColor;
            radialColors[2] = midColor;
            radialColors[3] = darkColor;
        } else {
            arcPath.rewind();
            arcPath.moveTo(rect.centerX(), rect.centerY());
            arcPath.arcTo(rect, startAngle, sweepAngle);
            arcPath.close();

            float offset = (float) -shadowRange;
            // A negative inset grows the rect by shadowRange on every side, and it changes the
            // caller's RectF.
            rect.inset(offset, offset);

            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = darkColor;
            radialColors[2] = midColor;
            radialColors[3] = lightColor;
        }

        float radius = rect.width() / 2f;
        if (radius <= 0f) {
            return;
        }
        // Example: a rect grown from 20 to 40 wide with shadowRange 10 gives radius 20, stop 1 at
        // 0.5 and stop 2 at 0.75. Dark therefore starts where the original shape ends and fades to
        // light at the outer edge.
        float floatRatio = 1f - shadowRange / radius;
        radialStops[1] = floatRatio;
        radialStops[2] = floatRatio + ((1f - floatRatio) / 2f);// 这个值是阴影渐变色梯度
        Shader radialShader = new RadialGradient(rect.centerX(),
                rect.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
        radialPaint.setShader(radialShader);

        canvas.save();
        canvas.concat(matrix);
        canvas.scale(1f, rect.height() / rect.width());
        if (!hasClip) {
            // Clipping out the wedge keeps the gradient from painting over the shape itself.
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, arcPaint);
        }
        canvas.drawArc(rect, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    public void drawRectShadow(Canvas canvas, Matrix matrix, RectF Rect, int headShadowRange) {
        // Together these lines move the top up by headShadowRange and leave the bottom where it
        // was; for example, top 100, bottom 110 and range 10 end as 90 and 110. The caller's RectF
        // is changed.
        Rect.bottom += headShadowRange;// 这里可以扩大阴影大小 --- 可以调参
        Rect.offset(0,-headShadowRange);

        linearColors[0] = lightColor;
        linearColors[1] = midColor;
        linearColors[2] = darkColor;

        // The gradient runs straight down, from light at the top to dark at the bottom.
        Shader linearShader = new LinearGradient(
                Rect.left, Rect.top, Rect.left, Rect.bottom, linearColors, linearStops, Shader.TileMode.CLAMP);
        linearPaint.setShader(linearShader);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(Rect, linearPaint);
        canvas.restore();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setShadowColor(int shadowColor) {
        darkColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        midColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        lightColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        fillPaint.setColor(darkColor);
    }

}
