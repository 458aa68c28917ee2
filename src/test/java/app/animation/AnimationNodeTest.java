package app.animation;

import static org.junit.Assert.assertEquals;

import android.animation.FloatEvaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AnimationNodeTest {

    @Test
    public void nodeWithoutInterpolatorReachesItsDestinationWhenDone() {
        AnimationNode<Object> node = new AnimationNode<>();
        node.evaluator = new FloatEvaluator();
        node.fromValue = 0f;
        node.toValue = 10f;
        node.startTime = 1000L;
        node.duration = 200L;
        assertEquals(5f, (Float) node.getValue(1100L), 1e-4f);
        assertEquals(10f, (Float) node.getValue(1200L), 0f);
    }
}
