/*
 * Covers the permission activity from two entry points: its companion launch with a callback, and
 * the permission manager's helper, which leaves out permissions already granted. In each case the
 * started intent is taken from the shadow application and the activity is built from it. A result
 * with one granted and one denied code is then fed back under request code 10009.
 */
package com.vivo.minigamecenter.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.vivo.minigamecenter.core.utils.permission.PermissionActivity;

import java.util.Arrays;
import java.util.List;

import app.permission.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void launchAsksAndReportsTheRequestedPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // A one-slot array lets the lambda store the reported permissions.
        String[][] reported = new String[1][];
        PermissionActivity.Companion.launch(app, asked, permissions -> reported[0] = permissions);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        // The activity is expected to request exactly the launched permissions as soon as it is
        // set up.
        assertArrayEquals(asked, Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // back does not dismiss the pending request
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(!activity.isFinishing());

        // Codes 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED. The launch callback is
        // expected to get the whole asked array back even though one was denied.
        activity.onRequestPermissionsResult(10009, asked, new int[]{0, -1});
        assertArrayEquals(asked, reported[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestAsksOnlyForWhatIsMissingAndReportsGrantedAndDenied() {
        Application app = RuntimeEnvironment.getApplication();
        // READ_CALENDAR is granted up front, so only WRITE_CALENDAR and CAMERA are expected in the
        // REQUEST_PERMISSIONS extra.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        List<List<String>> granted = new java.util.ArrayList<>();
        List<List<String>> denied = new java.util.ArrayList<>();
        PermissionManager.INSTANCE.createHelper(app)
                .setPermissionGroup(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.CAMERA})
                .setGrantedCallback(granted::add)
                .setDeniedCallback(denied::add)
                .request();

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        String[] asked = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.CAMERA};
        assertArrayEquals(asked, started.getStringArrayExtra("REQUEST_PERMISSIONS"));
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        // WRITE_CALENDAR is granted on the shadow before the result arrives, matching its 0 code.
        // The granted callback is expected to list it together with the pre-granted READ_CALENDAR,
        // and the denied callback to list CAMERA alone.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        activity.onRequestPermissionsResult(10009, asked, new int[]{0, -1});

        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), granted.get(0));
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), denied.get(0));
    }
}
