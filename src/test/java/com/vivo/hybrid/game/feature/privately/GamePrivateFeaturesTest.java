/*
 * Runs the private game APIs through the JS bridge in Robolectric, with one certificate set as the
 * host package's signature and, in signed runs, the same certificate Base64-encoded into the
 * game's stored sign file. startGame prepares the signature, a live activity and the shared
 * GameRuntime singleton, and then each test calls the bridge. Synchronous calls return their JSON
 * answer directly. Asynchronous ones append it to the runtime's mPendingJsFunctions, which answer
 * reads after draining the main looper. The static GamePrivateFeature.sSignType is reset around
 * every test, so each one starts from the unknown sign type and not from a value an earlier test
 * left.
 */
package com.vivo.hybrid.game.feature.privately;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** The private game APIs answer only when the host carries the signature stored with the game. */
@RunWith(RobolectricTestRunner.class)
public class GamePrivateFeaturesTest {
    /**
     * Game package for the touch-pad test, kept apart from the com.example.game package the other
     * tests use.
     */
    private static final String PET = "com.jwetech.vivopet2.vivo";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, because the static field otherwise keeps its value
     * across tests in the same process.
     */
    @Before
    @After
    public void forgetSignature() {
        GamePrivateFeature.sSignType = GamePrivateFeature.SIGN_TYPE_UNKNOWN;
    }

    /** Starts the game and, when signed, stores the host's certificate as the game's. */
    private Activity startGame(String pkg, boolean signed) throws Exception {
        // The host gets this single signature; a signed game stores the bytes of this same
        // Signature, so host and game match only when signed is true.
        Signature host = new Signature("30820108");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {host};
        if (signed) {
            // Sign file path is <app "signature" dir>/<pkg>/sign; the per-package folder is
            // created first because Files.write does not create missing parent directories.
            File sign = new File(new File(app.getDir("signature", 0), pkg), "sign");
            sign.getParentFile().mkdirs();
            Files.write(sign.toPath(), Base64.encode(host.toByteArray(), Base64.DEFAULT));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // GameRuntime is a singleton; setup rebinds it to this activity and package, with an
        // AppInfo that holds only the package name.
        RuntimeApplicationDelegate.getInstance().setContext(app);
        GameRuntime.getInstance().setup(activity, null, pkg,
                AppInfo.parse(new JSONObject().put("package", pkg)), null, "ua");
        return activity;
    }

    /**
     * Idles the main looper so posted callbacks run, then takes the newest queued JS call, whose
     * data strings are [callbackId, answer JSON]; checking the id makes sure the answer belongs to
     * this call and not to an earlier one.
     */
    private JSONObject answer(String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        GameRuntime runtime = GameRuntime.getInstance();
        Pair<String, ?> last = runtime.mPendingJsFunctions.get(runtime.mPendingJsFunctions.size() - 1);
        String[] args = ((ParamsObject) (Object) last.second).getDataString();
        assertEquals(callbackId, args[0]);
        return new JSONObject(args[1]);
    }

    @Test
    public void unsignedHostIsRefused() throws Exception {
        startGame("com.example.game", false);
        // getDeviceId answers through the callback queue while getPackageVersion returns its
        // answer directly; without a matching stored signature, both come back with code 804.
        GameJsRegister.bridgeInvoke("game.device.private", "getDeviceId", "{}", "dev-1", 0);
        assertEquals(804, answer("dev-1").getInt("code"));
        String version = GameJsRegister.bridgeInvoke("game.extention.private", "getPackageVersion",
                "{\"packageName\":\"" + app.getPackageName() + "\"}", "ver-1", 0);
        assertEquals(804, new JSONObject(version).getInt("code"));
    }

    @Test
    public void signedHostReadsAPackageVersion() throws Exception {
        startGame("com.example.game", true);
        // Set after startGame and before the call, and the answer below carries 321, so the
        // version is read from the package manager when the call is made.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 321;
        // True here because the game's stored sign file holds the host's own certificate.
        String signed = GameJsRegister.bridgeInvoke("game.extention.private", "isPlatformSignature", "{}", "sig-1", 0);
        assertTrue(new JSONObject(signed).getJSONObject("content").getBoolean("isPlatformSignature"));
        String version = GameJsRegister.bridgeInvoke("game.extention.private", "getPackageVersion",
                "{\"packageName\":\"" + app.getPackageName() + "\"}", "ver-2", 0);
        assertEquals(321, new JSONObject(version).getJSONObject("content").getInt("packageVersion"));
    }

    @Test
    public void vtouchOpensTheTouchPadAndPassesItsAnswerBack() throws Exception {
        // The touch pad is found by resolving this intent; its metadata flag key ends in the same
        // id that the URI's id parameter carries.
        Intent launcher = new Intent("vivo.intent.action.vtouch.launcher")
                .setData(Uri.parse("vtouch://vivo.vtouch.com/launcher?id=cutepet"));
        ResolveInfo pad = new ResolveInfo();
        pad.activityInfo = new ActivityInfo();
        pad.activityInfo.packageName = "com.example.vtouch";
        pad.activityInfo.name = "com.example.vtouch.Launcher";
        pad.activityInfo.metaData = new Bundle();
        pad.activityInfo.metaData.putBoolean("vivo.vtouch.launcher.support.cutepet", true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, pad);
        // Signed, because openVTouch is reached only through the private feature check.
        Activity game = startGame(PET, true);

        GameJsRegister.bridgeInvoke("game.vtouch", "openVTouch", "{}", "vt-1", 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The pad is started for a result from the game activity, and its request code is what
        // routes the result below back to the waiting call.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("vivo.intent.action.vtouch.launcher", started.intent.getAction());
        // The game Activity passes its results on to the runtime.
        GameRuntime.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("data", "petted"));
        // The "data" extra of the result comes back to the game as content, with code 0.
        JSONObject answer = answer("vt-1");
        assertEquals(0, answer.getInt("code"));
        assertEquals("petted", answer.getString("content"));
    }
}
