package vendor.hybrid.platform.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A game card's payment goes to the platform as event gameCardPay and comes back unpaid. */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    @Test
    public void cardPaymentIsAnsweredUnpaid() throws Exception {
        EventParams params = new EventParams("gameCardPay");
        params.put("appId", "com.example.game");
        params.put("payInfoRaw", "{\"price\":100}");
        List<String> results = new ArrayList<>();
        EventDispatcher.dispatch(RuntimeEnvironment.getApplication(), params, (code, result) -> results.add(code + result));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("0", results.get(0).substring(0, 1));
        assertEquals("200", new JSONObject(results.get(0).substring(1)).getString("code"));
    }
}
