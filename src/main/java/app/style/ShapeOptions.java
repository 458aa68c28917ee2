/*
 * Measurable bag of shape drawing settings (size limit, matrix values, corner rounding for top and
 * bottom, direction, stroke width and an enabled flag), all public and exposed through plain
 * getters.
 */
package app.style;

public class ShapeOptions implements Measurable {




    public int maxSize;
    public float[] matrixValues;
    public boolean enabled;
    public float cornerRadius;
    public boolean clockwise;
    public boolean roundedTop;
    public boolean roundedBottom;
    public float strokeWidth;

    public ShapeOptions() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public boolean isRoundedTop() {
        return roundedTop;
    }

    public boolean isRoundedBottom() {
        return roundedBottom;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Hands out the held array itself, so a caller that writes into it changes these options too.
     */
    public float[] getMatrixValues() {
        return matrixValues;
    }

    public int getMaxSize() {
        return maxSize;
    }


}
