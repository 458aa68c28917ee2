package grid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import gridrule.GridRule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GridManagerTest {
    @After
    public void tearDown() {
        GridManager.getInstance().release();
    }

    /** A child bound with a span of 4 columns, laid out in a window of the given qualifiers. */
    private int childWidth(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View child = new View(activity);
        container.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 10));
        activity.setContentView(container);
        GridRule rule = new GridRule.Builder().setSmall(4).setLarge(4).setColumns(4, 8, 12).build();
        GridManager.getInstance().bindView(child, rule, true);
        ShadowLooper.idleMainLooper();
        return child.getLayoutParams().width;
    }

    @Test
    public void phoneWidthSpansAllFourColumns() {
        // 360dp window, 24dp margins, 4 columns with 8dp gutters: the whole 312dp content width
        assertEquals(312, childWidth("w360dp-h640dp-mdpi"));
    }

    @Test
    public void wideWidthSpansFourOfTwelveColumns() {
        // 1000dp window, 30dp margins, 12 columns of 71dp with 8dp gutters: 4 * 71 + 3 * 8
        assertEquals(308, childWidth("w1000dp-h800dp-mdpi"));
    }
}
