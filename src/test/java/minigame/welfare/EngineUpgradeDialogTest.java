package minigame.welfare;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Constructing the engine-upgrade prompt shows it at once. */
@RunWith(RobolectricTestRunner.class)
public class EngineUpgradeDialogTest {
    @Test
    public void constructingShowsTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new EngineUpgradeDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }
}
