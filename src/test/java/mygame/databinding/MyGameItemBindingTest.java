/*
 * Inflates the APK game row layout and wraps it in the generated item binding. It then sets a view
 * model and an item built with true as its third argument. After the main looper runs, the name
 * view must hold the bean's game name and the check box must be checked.
 */
package mygame.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.core.bean.GameBean;
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem;
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A my-games row shows its game's name and the item's checked state after the rebind. */
@RunWith(RobolectricTestRunner.class)
public class MyGameItemBindingTest {
    @Test
    public void rowShowsTheGameNameAndCheckedState() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.mini_my_apk_game_item, null);
        // The null is the DataBindingComponent; the binding finds nameText and checkBox in this
        // root.
        MyGameItemBindingImpl binding = new MyGameItemBindingImpl(null, root);
        GameBean bean = new GameBean();
        bean.setGameName("Snake");
        binding.setViewModel(new MyGameItemViewModel());
        // The true here is the checked state that the check box must show.
        binding.setItem(new MyGameItem(bean, "0", true));
        // Setting a variable only schedules a rebind, and running the main looper applies it to
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Snake", binding.nameText.getText().toString());
        assertTrue(binding.checkBox.isChecked());
    }
}
