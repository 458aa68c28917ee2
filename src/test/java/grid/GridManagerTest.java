/*
 * Checks GridManager, a singleton that binds views to a GridRule. A child bound with a 4-column
 * span should get a width that depends on the window size. Destroying one activity should drop
 * only that activity's bindings when SDK_INT is forced below 29. Each test releases the singleton
 * afterwards, so no bindings leak into the next test.
 */
package grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import gridrule.GridRule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GridManagerTest {
    @After
    public void tearDown() {
        // Without this, views bound in one test would stay registered in the shared instance.
        GridManager.getInstance().release();
    }

    /** A child bound with a span of 4 columns, laid out in a window of the given qualifiers. */
    private int childWidth(String qualifiers) {
        // Qualifiers must be set before the activity is built. With mdpi, 1 dp equals 1 px, so the
        // returned pixel width equals the dp figures in the assertions.
        RuntimeEnvironment.setQualifiers(qualifiers);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View child = new View(activity);
        container.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 10));
        activity.setContentView(container);
        GridRule rule = new GridRule.Builder().setSmall(4).setLarge(4).setColumns(4, 8, 12).build();
        GridManager.getInstance().bindView(child, rule, true);
        // Lets any layout update posted by bindView run before the width is read.
        ShadowLooper.idleMainLooper();
        return child.getLayoutParams().width;
    }

    @Test
    public void phoneWidthSpansAllFourColumns() {
        // 360dp window, 24dp margins, 4 columns with 8dp gutters: the whole 312dp content width
        assertEquals(312, childWidth("w360dp-h640dp-mdpi"));
    }

    /**
     * Worked out: 1000 − 2×30 = 940 dp of content. 940 − 11 gutters × 8 = 852, and 852 / 12 = 71
     * per column. Four columns give 4×71 + 3×8 = 308.
     */
    @Test
    public void wideWidthSpansFourOfTwelveColumns() {
        // 1000dp window, 30dp margins, 12 columns of 71dp with 8dp gutters: 4 * 71 + 3 * 8
        assertEquals(308, childWidth("w1000dp-h800dp-mdpi"));
    }

    @Test
    public void belowApi29DestroyingAnActivityUnbindsOnlyItsViews() {
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        int sdk = Build.VERSION.SDK_INT;
        // Forces the pre-29 branch of the destroy handling. The finally block restores the real
        // value so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            View closedView = new View(closed.get());
            View openView = new View(open);
            GridRule rule = new GridRule.Builder().setSmall(4).setLarge(4).setColumns(4, 8, 12).build();
            GridManager.getInstance().bindView(closedView, rule, true);
            GridManager.getInstance().bindView(openView, rule, true);
            // Only closedView's activity is destroyed, so openView's rule must survive.
            closed.destroy();
            assertNull(GridManager.getInstance().findRule(closedView));
            assertNotNull(GridManager.getInstance().findRule(openView));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
