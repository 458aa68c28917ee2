package com.vivo.minigamecenter.page.mine.childpage.mygame

import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.HistoryListViewModel
import com.vivo.minigamecenter.widgets.StateLayout
import hybrid.HybridManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MyGameHistoryTest {
    @Test
    fun recentListLoadsAndEndsEmptyWithNoEngineHistory() {
        // no game engine is installed here, so the engine's history answers with a failure, read as no games
        HybridManager.instance = null // a fresh SDK binding: an earlier test may leave the singleton's bind unfinished for good
        val viewModel = HistoryListViewModel()
        viewModel.getHistories()
        for (i in 0 until 400) {
            if (viewModel.games.value != null) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(0, viewModel.games.value!!.size)
        assertEquals(StateLayout.State.DISMISS_LOADING, viewModel.state.value)
    }
}
