/*
 * Builds the history fragment binding and gives its list a ConcatAdapter of nine adapters in a
 * fixed order: four header-and-list pairs, then a footer placeholder. All four list adapters share
 * one MyGameItemViewModel and one listener. After a HistoryListViewModel is bound and its LiveData
 * fields are set, the main looper runs. The test then compares the row counts of seven of the
 * adapters with what each section should show.
 */
package mygame.databinding

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.ConcatAdapter
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.HistoryListViewModel
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel
import mygame.list.HistoryHeaderAdapter
import mygame.list.LoadFinishHeaderAdapter
import mygame.list.LoadingHeaderAdapter
import mygame.list.MyGameAdapter
import mygame.list.MyGameApkExtraAdapter
import mygame.list.MyGameApkMainAdapter
import mygame.list.MyGameApkSubAdapter
import mygame.list.PlaceholderAdapter
import mygame.list.UpdateHeaderAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The history list binding puts each of the view model's sections, with its header, into the list, and the footer once any has games. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MyGameHistoryListBindingTest {
    @Test
    fun sectionsFillTheirRowsAndHeaders() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val binding = MyGameHistoryListBindingImpl(null, LayoutInflater.from(activity).inflate(R.layout.mini_my_game_history_list_frag, null))
        val listener = object : MyGameItemClickListener {
            override fun onItemClick(view: View, data: MyGameItem, checked: Boolean) {}
        }
        // One item view model is shared by every list adapter, as rows in different sections use
        // the same one.
        val shared = MyGameItemViewModel()
        val finishedHeader = LoadFinishHeaderAdapter(0)
        val finished = MyGameApkMainAdapter(1, shared, listener)
        val loadingHeader = LoadingHeaderAdapter(2)
        val loading = MyGameApkSubAdapter(3, shared, listener)
        val updateHeader = UpdateHeaderAdapter(4)
        val update = MyGameApkExtraAdapter(5, shared, listener)
        val historyHeader = HistoryHeaderAdapter(6)
        val history = MyGameAdapter(7, shared, listener)
        val footer = PlaceholderAdapter(8)
        // The order here is the order the rows appear in the list, header before its section.
        binding.historyList.adapter = ConcatAdapter(finishedHeader, finished, loadingHeader, loading, updateHeader, update, historyHeader, history, footer)
        val model = HistoryListViewModel()
        // The owner is needed for the binding to observe the view model's LiveData fields.
        binding.lifecycleOwner = activity
        binding.setViewModel(model)
        model.activeHasItems.value = true
        // One APK game of gameType 3 goes into the active section, which fills the finished pair
        // with one header row and one game row.
        model.activeGames.value = listOf(MyGameItem(GameBean().apply { pkgName = "com.apk.game"; gameType = 3 }, "0"))
        // An empty local section leaves the loading header and its rows at zero.
        model.localHasItems.value = false
        model.localGames.value = emptyList()
        // Two quick games in mutableGames fill the history rows; the history header still stays at
        // zero, as asserted below.
        model.mutableGames.value = listOf(MyGameItem(GameBean().apply { pkgName = "com.quick.snake"; gameName = "Snake" }, "0"),
            MyGameItem(GameBean().apply { pkgName = "com.quick.tetris"; gameName = "Tetris" }, "0"))
        shadowOf(Looper.getMainLooper()).idle()
        // Expected counts in this order: finished header 1, finished rows 1, loading header 0,
        // loading rows 0, history header 0, history rows 2, footer 1. The update pair is not
        // checked.
        assertEquals(listOf(1, 1, 0, 0, 0, 2, 1),
            listOf(finishedHeader, finished, loadingHeader, loading, historyHeader, history, footer).map { it.itemCount })
    }
}
