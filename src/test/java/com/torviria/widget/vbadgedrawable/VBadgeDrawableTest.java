package com.torviria.widget.vbadgedrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.badge.util.BadgeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VBadgeDrawableTest {
    @Test
    public void badgeAttachesToItsAnchorAndHidesAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        TextView anchor = new TextView(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(200, 80));
        activity.setContentView(root);
        root.layout(0, 0, 200, 80);

        VBadgeDrawable badge = BadgeUtils.createBadgeDrawable(activity, 10);
        badge.K(Gravity.END | Gravity.CENTER_VERTICAL);
        badge.T(7);
        BadgeUtils.attachBadge(badge, anchor);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(badge, BadgeUtils.getBadgeDrawable(badge.h(), anchor));
        assertEquals(new Rect(0, 0, 200, 80), badge.getBounds());
        assertEquals("7", badge.s());
        assertEquals(255, badge.getAlpha());

        BadgeUtils.hideBadge(badge, anchor);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BadgeUtils.getBadgeDrawable(badge.h(), anchor));
    }
}
