/*
 * Exercises the message repository singleton on the test application. It first records the counts
 * already stored, then inserts three recent messages in two groups and one message older than the
 * repository's cutoff. It then checks the group read, the totals, the unread counts and marking as
 * read.
 */
package com.vivo.minigamecenter.core.data.respository

import app.message.MessageEntity
import com.vivo.minigamecenter.core.base.BaseApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MessageRepositoryTest {
    /**
     * The title is t followed by the id; only id, group and arrival time vary between calls.
     */
    private fun message(id: String, group: String, time: Long) = MessageEntity(
        msgId = id, iconUrl = "", title = "t$id", content = "c", msgArriveTime = time,
        deepLink = "", msgGroup = group, msgType = "1"
    )

    @Test
    fun storedMessagesReadBackByGroupNewestFirst() = runBlocking {
        val repository = MessageRepository.getInstance(RuntimeEnvironment.getApplication())
        val now = System.currentTimeMillis()
        val count = repository.getMessageCount()
        val unread = repository.getUnreadMessageCount()
        repository.insertMessage(message("a", "welfare", now - 2000))
        repository.insertMessage(message("b", "welfare", now - 1000))
        repository.insertMessage(message("c", "update", now))
        // Arrives 1000 ms before the cutoff, so it is left out of the welfare list and of both
        // counts, which grow by 3, not 4.
        repository.insertMessage(message("old", "welfare", repository.getCutoffTime() - 1000))

        val welfare = repository.getMessagesByGroup("welfare").first()
        // Newest first: b arrived at now minus 1000, a at now minus 2000.
        assertEquals(listOf("b", "a"), welfare.map { it.msgId })
        assertEquals(count + 3, repository.getMessageCount())
        assertEquals(unread + 3, repository.getUnreadMessageCount())
        repository.markAsRead("a")
        // Once a is read, b is the one unread welfare message left.
        assertEquals(1, repository.getUnreadCountByGroup("welfare").first())
    }
}
