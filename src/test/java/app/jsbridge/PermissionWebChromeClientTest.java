/*
 * Checks two permission paths of PermissionWebChromeClient on a plain Robolectric activity. In the
 * first, a camera check on an activity with nothing granted must start a runtime request. In the
 * second, a geolocation prompt that arrives after both location permissions are granted must be
 * answered through its callback. Each test builds its own activity, so permissions granted in one
 * test are not seen by the other.
 */
package app.jsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionWebChromeClientTest {

    @Test
    public void pageCameraRequestAsksForTheCameraWithRequestCodeOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test expects true from checkCameraPermission on a fresh activity where nothing is
        // granted, then reads the request that call made back through the shadow activity.
        assertTrue(new PermissionWebChromeClient(activity).checkCameraPermission());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    @Test
    public void pageLocationPromptIsAllowedAndRememberedWhenLocationIsGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Coarse and fine location are both granted on the application's shadow before the client
        // is built, so the prompt finds them held.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        List<Object> answer = new ArrayList<>();
        // The callback appends origin, allow and retain in call order, so the expected list
        // [origin, true, true] shows the prompt answered during this call, allowed the origin and
        // asked for the decision to be retained.
        new PermissionWebChromeClient(activity).onGeolocationPermissionsShowPrompt("http://127.0.0.1/",
                (origin, allow, retain) -> { answer.add(origin); answer.add(allow); answer.add(retain); });
        assertEquals(List.of("http://127.0.0.1/", true, true), answer);
    }
}
