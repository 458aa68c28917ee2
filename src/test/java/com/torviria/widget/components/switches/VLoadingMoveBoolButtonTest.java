package com.torviria.widget.components.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VLoadingMoveBoolButtonTest {

    @Test
    public void tapTogglesAndLoadingBlocksTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VLoadingMoveBoolButton button = new VLoadingMoveBoolButton(activity);
        activity.setContentView(button);
        List<Boolean> changes = new ArrayList<>();
        button.setCompatCheckedChangedListener((b, checked) -> changes.add(checked));
        button.performClick();
        assertTrue(button.isChecked());
        button.b(true);
        assertFalse(button.isEnabled());
        button.b(false);
        button.setChecked(false);
        assertEquals(List.of(true, false), changes);
    }
}
