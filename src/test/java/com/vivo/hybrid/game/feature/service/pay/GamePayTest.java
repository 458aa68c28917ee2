/*
 * pay starts the game with an empty Source, sends the order through game.pay and returns the
 * newest queued answer as [callbackId, answer JSON]. A complete order, with no cashier app
 * present, answers code 200 with content code "unpaid". An order without appId is refused with
 * code 50001.
 */
package com.vivo.hybrid.game.feature.service.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Pair;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** game.pay hands the game's order to the cashier; with no cashier the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GamePayTest {
    private String[] pay(JSONObject orderInfo) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime runtime = GameRuntime.getInstance();
        runtime.setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        // The runtime is shared across tests, so an empty Source replaces any start source that
        // another test set.
        runtime.setStartSource(new Source());
        // orderInfo is sent as a JSON string nested inside the params JSON, not as a nested
        // object.
        GameJsRegister.bridgeInvoke("game.pay", "pay",
                new JSONObject().put("orderInfo", orderInfo.toString()).toString(), "9", 0);
        shadowOf(Looper.getMainLooper()).idle();
        Pair<String, ?> answer = runtime.mPendingJsFunctions.get(runtime.mPendingJsFunctions.size() - 1);
        return ((ParamsObject) (Object) answer.second).getDataString();
    }

    @Test
    public void orderStaysUnpaid() throws Exception {
        // A complete order: appId, cpOrderNumber and an orderAmount of 600.
        String[] args = pay(new JSONObject().put("appId", "1001").put("cpOrderNumber", "order-1").put("orderAmount", 600));
        assertEquals("9", args[0]);
        JSONObject answer = new JSONObject(args[1]);
        assertEquals(200, answer.getInt("code"));
        assertEquals("unpaid", answer.getJSONObject("content").getString("code"));
    }

    @Test
    public void orderWithoutPayAppIdIsRefused() throws Exception {
        // Only cpOrderNumber is given; the missing appId is what makes the call refuse.
        String[] args = pay(new JSONObject().put("cpOrderNumber", "order-2"));
        assertEquals(50001, new JSONObject(args[1]).getInt("code"));
    }
}
