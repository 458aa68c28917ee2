/*
 * Inflates the title layout, binds it with no component, sets a title, and after the main looper
 * runs, checks that titleText shows it.
 */
package mygame.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.minigamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGameTitleBindingTest {
    @Test
    public void titleSetOnTheBindingShowsInItsTextViewAfterTheRebind() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.mini_my_game_title, null);
        MyGameTitleBindingImpl binding = new MyGameTitleBindingImpl(null, root);
        binding.setTitle("Recently played");
        // setTitle only schedules the rebind, so titleText would not show the title until the
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Recently played", binding.titleText.getText().toString());
    }
}
