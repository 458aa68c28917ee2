/*
 * Starts a local HTTP server that answers every request with a 302 redirect, then checks how
 * MonitorPlayer with redirect support follows the redirects. A chain of two hops should end at the
 * .mp4 target, and that target should be recorded in VideoUrlRedirectManager. A pair of links that
 * redirect to each other should make the player open the original link, with no redirect recorded.
 * Each test polls the paused Robolectric main looper until the player reports PREPARED.
 */
package com.vivo.minigamecenter.video.track

import com.sun.net.httpserver.HttpServer
import com.vivo.playersdk.common.Constants
import com.vivo.playersdk.model.PlayerParams
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testing.waitFor

/** A video link that redirects is resolved to its final .mp4 before the player opens it. */
@RunWith(RobolectricTestRunner::class)
class MonitorPlayerTest {
    /**
     * Port 0 lets the system pick a free port. The tests read that port back from address.port, so
     * runs never clash over a fixed port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val base = "http://127.0.0.1:${address.port}"
            // /v points to /hop, and every other path under this context points to /clip.mp4. So
            // /v reaches the clip after two hops. HttpServer routes by the longest matching
            // prefix, so /loop/ paths never reach this handler.
            ex.responseHeaders.add("Location", if (ex.requestURI.path == "/v") "$base/hop" else "$base/clip.mp4")
            // A length of -1 sends the 302 with no response body.
            ex.sendResponseHeaders(302, -1)
            ex.close()
        }
        // Two links that redirect to each other.
        createContext("/loop/") { ex ->
            ex.responseHeaders.add("Location", "http://127.0.0.1:${address.port}/loop/" + if (ex.requestURI.path.endsWith("a")) "b" else "a")
            ex.sendResponseHeaders(302, -1)
            ex.close()
        }
        // JUnit builds a new test instance for each test, so each test gets its own freshly
        // started server.
        start()
    }

    /**
     * Stops the server at once, with no delay, so the port is freed before the next test.
     */
    @After
    fun stop() = server.stop(0)

    @Test
    fun opensTheRedirectTarget() {
        val url = "http://127.0.0.1:${server.address.port}/v"
        val player = MonitorPlayer(RuntimeEnvironment.getApplication(), Constants.PlayerType.EXO_PLAYER, null)
        player.openPlay(PlayerParams(url).apply { isSupportUrlRedirect = true })
        // Polls for about 2 s at most: 100 rounds of 20 ms. Each round runs queued main-looper
        // work, and the loop exits as soon as the player reaches PREPARED.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (player.currentPlayState == Constants.PlayerState.PREPARED) break
            Thread.sleep(20)
        }
        val target = "http://127.0.0.1:${server.address.port}/clip.mp4"
        assertEquals(Constants.PlayerState.PREPARED, player.currentPlayState)
        assertTrue(MonitorPlayer.isPlayingUrl(player, target))
        // The original link, not the intermediate /hop, maps to the final target.
        assertEquals(target, VideoUrlRedirectManager.getRedirectUrl(url))
    }

    /** Redirects that go round in a circle are given up: the player opens the link itself. */
    @Test
    fun opensTheLinkItselfWhenItsRedirectsLoop() {
        val url = "http://127.0.0.1:${server.address.port}/loop/a"
        val player = MonitorPlayer(RuntimeEnvironment.getApplication(), Constants.PlayerType.EXO_PLAYER, null)
        player.openPlay(PlayerParams(url).apply { isSupportUrlRedirect = true })
        waitFor { player.currentPlayState == Constants.PlayerState.PREPARED }
        assertTrue(MonitorPlayer.isPlayingUrl(player, url))
        // A looping chain leaves no entry for the link.
        assertEquals(null, VideoUrlRedirectManager.getRedirectUrl(url))
    }
}
