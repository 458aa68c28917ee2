/*
 * Drives the game's device APIs through GameJsRegister.bridgeInvoke as a script would, against a
 * Robolectric activity, and checks both the bridge's answers and the Android state they change.
 * Each test gets a running GameRuntime from startGame. Asynchronous answers are then read back by
 * lastAnswer from the runtime's queue of pending JS calls, once the main looper has run. The
 * synchronous battery call returns its answer as the call's own string.
 */
package com.vivo.hybrid.game.feature.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Pair;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The device APIs a game calls through the JS bridge: battery, screen brightness, vibration and toast. */
@RunWith(RobolectricTestRunner.class)
public class GameDeviceApisTest {
    private Activity mActivity;

    @Before
    public void startGame() throws Exception {
        // A created, started and resumed activity: the brightness and toast calls need a live
        // window and context.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The delegate's context is set before GameRuntime.setup, so the runtime finds the
        // application during setup.
        RuntimeApplicationDelegate.getInstance().setContext(mActivity.getApplication());
        GameRuntime.getInstance().setup(mActivity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
    }

    /**
     * Reads the newest queued answer, checks that it belongs to callbackId and returns its JSON; a
     * newest answer for another call fails the check.
     */
    private JSONObject lastAnswer(String callbackId) throws Exception {
        // Answers are posted to the main looper, so it has to run before the queue holds them.
        shadowOf(Looper.getMainLooper()).idle();
        GameRuntime runtime = GameRuntime.getInstance();
        Pair<String, ?> answer = runtime.mPendingJsFunctions.get(runtime.mPendingJsFunctions.size() - 1);
        // The double cast is needed because the pair's second element has a wildcard type; the
        // data strings hold the callback id first and the answer's JSON second.
        String[] args = ((ParamsObject) (Object) answer.second).getDataString();
        assertEquals(callbackId, args[0]);
        return new JSONObject(args[1]);
    }

    @Test
    public void batteryLevelIsAFraction() throws Exception {
        // A sticky broadcast stays readable after it is sent, so the battery API can read this
        // state when asked.
        mActivity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The synchronous call answers with its return value: no looper run or queue read is
        // needed.
        String sync = GameJsRegister.bridgeInvoke("game.battery", "getBatteryInfoSync", "{}", "battery-1", 0);
        JSONObject content = new JSONObject(sync).getJSONObject("content");
        // Level 45 on a scale of 100 is expected as the fraction 0.45.
        assertEquals(0.45, content.getDouble("level"), 0.001);
        assertEquals(true, content.getBoolean("charging"));
    }

    @Test
    public void brightnessIsClampedAndReadBack() throws Exception {
        // 300 is above the 0 to 255 range that getScreenBrightness reads back.
        GameJsRegister.bridgeInvoke("game.brightness", "setScreenBrightness", "{\"value\":300}", "bright-1", 0);
        assertEquals(0, lastAnswer("bright-1").getInt("code"));
        // The window's brightness is expected at its 1.0 maximum, that is 255 of 255, which reads
        // back as 255 below.
        assertEquals(1f, mActivity.getWindow().getAttributes().screenBrightness, 0.001f);
        GameJsRegister.bridgeInvoke("game.brightness", "getScreenBrightness", "{}", "bright-2", 0);
        assertEquals(255, lastAnswer("bright-2").getJSONObject("content").getInt("value"));
    }

    @Test
    public void keepingTheScreenOnTwiceLeavesNoLockHeld() throws Exception {
        GameJsRegister.bridgeInvoke("game.brightness", "setKeepScreenOn", "{\"keepScreenOn\":true}", "keep-1", 0);
        // Holds the lock that the first call took, so the test can check that it is let go after
        // the second keep-on call and the turn-off.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        GameJsRegister.bridgeInvoke("game.brightness", "setKeepScreenOn", "{\"keepScreenOn\":true}", "keep-2", 0);
        GameJsRegister.bridgeInvoke("game.brightness", "setKeepScreenOn", "{\"keepScreenOn\":false}", "keep-3", 0);
        assertEquals(0, lastAnswer("keep-3").getInt("code"));
        assertFalse(first.isHeld());
    }

    @Test
    public void shortAndLongVibrations() throws Exception {
        GameJsRegister.bridgeInvoke("game.vibrator", "vibrateLong", "{}", "vib-1", 0);
        assertEquals(0, lastAnswer("vib-1").getInt("code"));
        // The shadow vibrator records the length of the latest vibration: 400 ms is expected for
        // the long one and 15 ms for the short one.
        assertEquals(400, shadowOf(mActivity.getSystemService(Vibrator.class)).getMilliseconds());
        GameJsRegister.bridgeInvoke("game.vibrator", "vibrateShort", "{}", "vib-2", 0);
        assertEquals(15, shadowOf(mActivity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void toastShowsTheGamesMessage() {
        GameJsRegister.bridgeInvoke("game.prompt", "showToast", "{\"message\":\"level up\"}", "toast-1", 0);
        // The toast is shown through the main looper, so the looper runs before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("level up", ShadowToast.getTextOfLatestToast());
    }
}
