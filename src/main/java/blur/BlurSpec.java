package blur;

/** Corner radii of a blurred background: one for all corners, or top-left, top-right, bottom-right, bottom-left. */
public class BlurSpec {
    public final float[] radii;

    public BlurSpec(float radius) {
        this(radius, radius, radius, radius);
    }

    public BlurSpec(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
    }
}
