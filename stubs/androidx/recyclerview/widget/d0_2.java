// Stand-in for the vendor recyclerview fork's pager snap helper (not served by any registry): a
// PagerSnapHelper that keeps its scroll interpolator in field a and answers its spring config.
package androidx.recyclerview.widget;

import android.view.animation.Interpolator;

import spring.SpringConfig;

public class d0_2 extends PagerSnapHelper {
    /** The interpolator of the snap scroll (callers may replace it). */
    private Interpolator a;
    private final SpringConfig springConfig = new SpringConfig(90.0, 20.0);

    /** The spring config of the snap scroll. */
    public SpringConfig l() { return springConfig; }
}
