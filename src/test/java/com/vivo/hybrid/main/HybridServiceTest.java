/*
 * Sends client requests through HybridSdk to a HybridService whose binder is registered for its
 * component, and returns the result code the SDK reports. The cases cover a missing parameter
 * (-501), an action with no handler (-404) and a caller whose uid does not match the claimed
 * package (-500). They also cover a game installed in the resource cache that gets a pinned
 * desktop shortcut with code 0.
 */
package com.vivo.hybrid.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;

import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;

import hybrid.HybridRequest;
import hybrid.HybridSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** A client request goes HybridSdk -> HybridService's binder -> the response class of its action. */
@RunWith(RobolectricTestRunner.class)
public class HybridServiceTest {
    /** The SDK keeps its binding in a singleton; each test's application binds its own service. */
    @Before
    public void forgetEarlierBinding() throws Exception {
        // The singleton's instance field is cleared by reflection, so the next send binds to the
        // service built for that test.
        java.lang.reflect.Field instance = hybrid.HybridManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private Integer send(HybridRequest request) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Each send builds a new HybridService and registers its binder, so bindService from the
        // SDK receives this instance.
        HybridService service = Robolectric.buildService(HybridService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                service.onBind(new Intent().putExtra("client_key", "test")));
        AtomicReference<Integer> code = new AtomicReference<>();
        HybridSdk.send(app, request, (resultCode, data) -> code.set(resultCode));
        // Polls up to 300 times at 10 ms, about 3 s; with no answer it returns null, and the
        // assertion fails.
        for (int i = 0; i < 300 && code.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return code.get();
    }

    @Test
    public void requestWithoutItsParameterIsRefused() throws InterruptedException {
        HybridRequest request = new HybridRequest("openVTouch");
        // openVTouch has pkgName but no appName and is refused with -501; the uid test adds
        // appName so it gets past this check.
        request.putString("pkgName", "com.example.game");
        assertEquals(Integer.valueOf(-501), send(request));
    }

    @Test
    public void actionWithoutHandlerIsIncompatible() throws InterruptedException {
        assertEquals(Integer.valueOf(-404), send(new HybridRequest("checkCompatible")));
    }

    @Test
    public void callerThatClaimsAnotherPackageIsRefused() throws InterruptedException {
        // The calling uid 12345 is not tied in the shadow package manager to com.example.game, so
        // the request is refused with -500.
        ShadowBinder.setCallingUid(12345);
        HybridRequest request = new HybridRequest("openVTouch");
        request.putString("pkgName", "com.example.game");
        request.putString("appName", "Example");
        assertEquals(Integer.valueOf(-500), send(request));
    }

    @Test
    public void installedGameGetsItsDesktopShortcut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the game's folder under the cache root, holding a manifest with package, name and
        // icon and an 8x8 PNG icon, so the shortcut can be built from disk.
        File dir = new File(Cache.getResourceRootDir(app), "com.example.game");
        dir.mkdirs();
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"package\":\"com.example.game\",\"name\":\"Example\",\"icon\":\"icon.png\"}".getBytes(StandardCharsets.UTF_8));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "icon.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HybridRequest request = new HybridRequest("InstallGameShortcut");
        request.putString("pkgName", "com.example.game");
        request.putString("appName", "Example");
        assertEquals(Integer.valueOf(0), send(request));
        // The pinned shortcut's id is the game's package name.
        assertEquals("com.example.game", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
    }
}
