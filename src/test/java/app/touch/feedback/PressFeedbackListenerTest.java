/*
 * Attaches PressFeedbackListener to a plain View with a pressed alpha of 0.6 and feeds it a down
 * and an up MotionEvent. After each event the main looper is advanced by 500 ms of virtual time,
 * so any animated alpha change can finish before the alpha is read.
 */
package app.touch.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PressFeedbackListenerTest {
    @Test
    public void pressDimsTheCardAndReleaseRestoresIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View card = new View(activity);
        activity.setContentView(card);
        PressFeedbackListener.Companion.attachTo(card, 0.6f);

        long now = SystemClock.uptimeMillis();
        // Both events carry the same downTime, so the down and the later up form one gesture.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The 0.01 margin allows for float rounding in the alpha that is reached.
        assertEquals(0.6f, card.getAlpha(), 0.01f);

        // The up is stamped 600 ms after the down, and release must bring the alpha back to full
        // opacity.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, card.getAlpha(), 0.01f);
    }
}
