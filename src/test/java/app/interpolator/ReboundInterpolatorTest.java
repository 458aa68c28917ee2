package app.interpolator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import physics.SpringSolver;
import spring.SpringConfig;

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

    @Test
    public void aLightlyDampedSpringOvershootsThenComesToRest() {
        SpringSolver solver = new SpringSolver(null);
        solver.setup(0, 100, 0, new SpringConfig(200, 5), 1, 1);
        float peak = 0;
        for (int ms = 0; ms < 1000; ms += 5) peak = Math.max(peak, solver.computePosition(ms / 1000f));
        assertTrue(peak > 100);
        float settle = solver.getSettleTime();
        assertTrue(solver.isAtEquilibrium(settle / 1000f));
        assertEquals(100f, solver.computePosition(settle / 1000f), 1f);
    }
}
