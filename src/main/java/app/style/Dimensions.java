/*
 * Measurable holder for an int height and width; both are zero until assigned directly.
 */
package app.style;

public class Dimensions implements Measurable {

    public int height;
    public int width;

    public Dimensions() {
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
