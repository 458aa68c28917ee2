/*
 * Checks gift-pack claiming for a signed-in test user. Claiming pack 7001 returns a code starting
 * with XXL, and claiming it again returns the same code. Pack 9999 is refused with error code
 * 40004. receive() turns the callback-based call into a return value by polling.
 */
package app.welfare

import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.bean.ReceiveGiftPackBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.SignedInUser

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class GiftPackReceiverTest {

    @get:Rule
    val user = SignedInUser("gift")

    private fun receive(id: Long): Pair<ReceiveGiftPackBean?, Int?> {
        var got: ReceiveGiftPackBean? = null
        var error: Int? = null
        GiftPackReceiver.receiveGiftPack(id, 1L, 2L, "1", "com.example.game01", "s", null, null,
            { got = it }, { code, _ -> error = code })
        // Polls at most 200 times with 25 ms sleeps, about 5 seconds, idling the main looper each
        // time so callbacks posted there can run. If neither callback fires, both parts of the
        // returned pair stay null.
        for (i in 0 until 200) {
            if (got != null || error != null) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        return got to error
    }

    @Test
    fun aClaimedPackKeepsItsCodeAndAnUnknownPackIsRefused() {
        val first = receive(7001).first
        assertNotNull(first)
        assertTrue(first!!.giftPackCode!!.startsWith("XXL"))
        assertEquals(first.giftPackCode, receive(7001).first!!.giftPackCode)
        assertEquals(40004, receive(9999).second)
    }
}
