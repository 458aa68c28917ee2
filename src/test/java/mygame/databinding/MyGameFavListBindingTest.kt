/*
 * Builds the favourites fragment binding over its inflated layout. It gives the binding's list a
 * ConcatAdapter of a games adapter and a footer placeholder, then binds a FavListViewModel. After
 * one game is pushed into mutableGames and the main looper runs, each of the two adapters must
 * hold exactly one row. So the binding forwards the view model's games to the list and turns the
 * footer on once there is any game.
 */
package mygame.databinding

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.ConcatAdapter
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.FavListViewModel
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel
import mygame.list.MyGameSecondaryAdapter
import mygame.list.PlaceholderAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.vivo.minigamecenter.core.base.BaseApplication

/** The favourites list binding puts the view model's games into the list and adds the footer row once it has any. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MyGameFavListBindingTest {
    @Test
    fun favouritesFillTheGameRowsAndTheFooterRow() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The null is the generated binding's DataBindingComponent; the views come from the
        // inflated root.
        val binding = MyGameFavListBindingImpl(null, LayoutInflater.from(activity).inflate(R.layout.mini_my_game_fav_list_frag, null))
        val listener = object : MyGameItemClickListener {
            override fun onItemClick(view: View, data: MyGameItem, checked: Boolean) {}
        }
        val games = MyGameSecondaryAdapter(0, MyGameItemViewModel(), listener)
        val footer = PlaceholderAdapter(1)
        binding.favList.adapter = ConcatAdapter(games, footer)
        val model = FavListViewModel()
        // Without a lifecycle owner, the binding does not observe the view model's LiveData, and
        // the list would stay empty; setup() has already resumed the activity.
        binding.lifecycleOwner = activity
        binding.setViewModel(model)
        // A single game named "Snake" is enough to fill one row and switch the footer on.
        model.mutableGames.value = listOf(MyGameItem(GameBean().apply { gameName = "Snake" }, "0"))
        // Binding updates run on a posted rebind, so the looper has to run before the counts are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, games.itemCount)
        // The footer shows one row only because the list now has a game.
        assertEquals(1, footer.itemCount)
    }
}
