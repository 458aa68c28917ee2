package app.welfare

import account2.LoginState
import app.util5.AppPreferences
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.bean.ReceiveGiftPackBean
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class GiftPackReceiverTest {
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun signedInUser() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        LoginState.setUserInfo(LoginBean().apply { openId = "gift-" + System.nanoTime(); token = "t" })
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }

    private fun receive(id: Long): Pair<ReceiveGiftPackBean?, Int?> {
        var got: ReceiveGiftPackBean? = null
        var error: Int? = null
        GiftPackReceiver.receiveGiftPack(id, 1L, 2L, "1", "com.example.game01", "s", null, null,
            { got = it }, { code, _ -> error = code })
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
