package com.vivo.minigamecenter.widgets;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FastPlayButtonTest {
    @Test
    public void playIconTakesTheSizeSetInDp() {
        FastPlayButton button = new FastPlayButton(RuntimeEnvironment.getApplication());
        float density = button.getResources().getDisplayMetrics().density;
        button.setDrawableWidth(10f);
        button.setDrawableHeight(11f);
        ColorDrawable icon = new ColorDrawable();
        button.setCompoundDrawables(null, null, icon, null);
        assertEquals((int) (10f * density), icon.getBounds().width());
        assertEquals((int) (11f * density), icon.getBounds().height());
    }
}
