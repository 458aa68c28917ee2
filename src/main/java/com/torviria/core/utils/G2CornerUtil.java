package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Corners for rounded rectangles. Continuous (G2) corners need a system renderer that plain Android
 * lacks, so isSystemG2Support is false and the shapes are plain rounded rectangles.
 */
public final class G2CornerUtil {
    private G2CornerUtil() {}

    public static boolean isSystemG2Support() { return false; }
    /** A G2 corner needs twice its radius along each edge. */
    public static boolean isAlgorithmG2Support(float width, float height, float radius) {
        return radius > 0 && 2 * radius <= Math.min(width, height);
    }
    public static Path getG2RoundConerPath(int width, int height, float radius) { return getG2RoundConerPath(0, 0, width, height, radius); }
    public static Path getG2RoundConerPath(float left, float top, float right, float bottom, float radius) {
        Path p = new Path();
        p.addRoundRect(new RectF(left, top, right, bottom), radius, radius, Path.Direction.CW);
        return p;
    }
    public static void setOutLineG2RoundRect(Outline outline, int left, int top, int right, int bottom, float radius, View view) {
        outline.setRoundRect(left, top, right, bottom, radius);
    }
    /** Clips the view to rounded corners; with neither bottom corner rounded, the bottom edge stays square. */
    public static void setViewG2Corner(View view, int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        final boolean bottom = bottomLeft || bottomRight;
        view.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override public void getOutline(View v, Outline outline) { outline.setRoundRect(0, 0, v.getWidth(), v.getHeight() + (bottom ? 0 : radius), radius); }
        });
        view.setClipToOutline(radius > 0);
    }
    public static void setViewOutLineG2RoundRect(View view, float radius) {
        view.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override public void getOutline(View v, Outline outline) { outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius); }
        });
        view.setClipToOutline(true);
    }
    public static void canvasDrawG2RoundRectRadii(Canvas canvas, float left, float top, float right, float bottom, float[] radii, Paint paint) {
        Path p = new Path();
        p.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        canvas.drawPath(p, paint);
    }
}
