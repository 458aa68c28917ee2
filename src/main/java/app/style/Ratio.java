/*
 * Measurable holder for one float ratio, which starts at 0.5.
 */
package app.style;

public class Ratio implements Measurable {


    public float ratio = 0.5f;

    public float getRatio() {
        return ratio;
    }

}
