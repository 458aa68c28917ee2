/*
 * Checks under Robolectric that a VTextButton in a bare activity uses its text plus a fixed suffix
 * as content description and dims to 0.33 alpha while disabled.
 */
package com.vivo.minigamecenter.reslibs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VTextButtonTest {
    @Test
    public void disabledButtonIsDimmedAndNamedForTalkback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTextButton button = new VTextButton(activity);
        activity.setContentView(button);
        button.setText("Play");
        assertEquals("Play，按钮", button.getContentDescription().toString());

        button.setEnabled(false);
        assertEquals(0.33f, button.getAlpha(), 0.001f);
        // Re-enabling must restore full opacity, so the dimming follows each enabled change.
        button.setEnabled(true);
        assertEquals(1f, button.getAlpha(), 0.001f);
    }
}
