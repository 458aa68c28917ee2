package com.vivo.minigamecenter.core.common.viewmodel

import android.os.Looper
import app.message.MessageEntity
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AppViewModelTest {
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not reached", condition())
    }

    @Test
    fun unreadCountDropsAfterMarkAsRead() {
        val repository = MessageRepository.getInstance(RuntimeEnvironment.getApplication())
        val now = System.currentTimeMillis()
        runBlocking {
            for (id in listOf("vm-a", "vm-b")) {
                repository.insertMessage(MessageEntity(msgId = id, iconUrl = "", title = id, content = "",
                    msgArriveTime = now, deepLink = "", msgGroup = "notification", msgType = "1"))
            }
        }
        val viewModel = AppViewModelHolder.getViewModel()
        viewModel.loadMessages()
        waitFor { viewModel.unreadCount() >= 2 }
        val before = viewModel.unreadCount()
        assertTrue(BadgeCounts.getTotalBadgeCount(viewModel) == before)

        viewModel.markAsRead("vm-a")
        waitFor { viewModel.unreadCount() == before - 1 }
    }
}
