package com.vivo.minigamecenter.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.vivo.minigamecenter.core.utils.permission.PermissionActivity;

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
        String[][] reported = new String[1][];
        PermissionActivity.Companion.launch(app, asked, permissions -> reported[0] = permissions);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        assertArrayEquals(asked, Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // back does not dismiss the pending request
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(!activity.isFinishing());

        activity.onRequestPermissionsResult(10009, asked, new int[]{0, -1});
        assertArrayEquals(asked, reported[0]);
        assertTrue(activity.isFinishing());
    }
}
