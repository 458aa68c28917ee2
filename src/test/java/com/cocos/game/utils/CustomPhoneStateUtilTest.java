/*
 * Drives the game runtime's phone-state listener through Robolectric's telephony shadow. Each
 * check sets a call state, broadcasts the phone-state change, drains the main looper and reads the
 * listener's interrupted flag. startGame sets up the runtime with a fresh activity and a minimal
 * app info before every test. The background case pauses the runtime first.
 */
package com.cocos.game.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A phone call interrupts the running game's audio, and hanging up resumes it. */
@RunWith(RobolectricTestRunner.class)
public class CustomPhoneStateUtilTest {
    private Activity mActivity;

    @Before
    public void startGame() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(mActivity.getApplication());
        GameRuntime.getInstance().setup(mActivity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
    }

    /**
     * The looper idle lets the broadcast be handled before the flag is read, so the return value
     * reflects this call's state.
     */
    private boolean phone(int state) {
        shadowOf(mActivity.getSystemService(TelephonyManager.class)).setCallState(state);
        mActivity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        return GameRuntime.getInstance().mPhoneStateListener.mIsInterrupted;
    }

    @Test
    public void aCallInterruptsAndHangingUpResumes() {
        assertTrue(phone(TelephonyManager.CALL_STATE_RINGING));
        // The same runtime is reused within the test, so going idle sees the interrupted state
        // left by the ring and clears it.
        assertFalse(phone(TelephonyManager.CALL_STATE_IDLE));
    }

    @Test
    public void aRingIsIgnoredWhileTheGameIsInTheBackground() {
        GameRuntime.getInstance().onActivityPause();
        assertFalse(phone(TelephonyManager.CALL_STATE_RINGING));
    }
}
