/*
 * Checks a spring interpolator built with 1000f. Its duration exceeds 20, it maps 0 to 0 and 1
 * exactly to 1, and at 0.5 it is already past halfway but still below 1.
 */
package app.interpolator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ReboundInterpolatorTest {

    @Test
    public void snapSpringRunsFromStartToTheTargetWithinItsSettleTime() {
        ReboundInterpolator interpolator = new ReboundInterpolator(1000f);
        assertTrue(interpolator.getDuration() > 20f);
        assertEquals(0f, interpolator.getInterpolation(0f), 1e-4f);
        float half = interpolator.getInterpolation(0.5f);
        assertTrue(half > 0.5f && half < 1f);
        assertEquals(1f, interpolator.getInterpolation(1f), 0f);
    }
}
