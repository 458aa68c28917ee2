package predownload

import com.sun.net.httpserver.HttpServer
import com.vivo.apf.sdk.ApfSdk
import com.vivo.game.download.DownloadInfo
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A pre-download link (ApfSdk's download delegate hands it here from the downloader's pre-download task) asks its
 * server with preHandle=1; the server's answer becomes the game's download.
 */
@RunWith(RobolectricTestRunner::class)
class PreDownloadManagerTest {
    private var query: String? = null
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/pre") { ex ->
            query = ex.requestURI.query
            val body = """{"data":{"downloadUrl":"http://127.0.0.1:1/full.apk","md5":"abc","size":300,"versionCode":12,"patch":""}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
            ex.close()
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun theServersAnswerBecomesTheGamesDownload() {
        // as the app's start sets it
        ApfSdk.getInstance().application = RuntimeEnvironment.getApplication()
        val request = PreDownloadManager.preDownload("http://127.0.0.1:${server.address.port}/pre?id=7", DownloadInfo("com.example.pre").apply { url = "Pre game"; icon = ""; trace = "" })

        assertEquals("id=7&preHandle=1", query)
        assertEquals("com.example.pre", request.packageName)
        assertEquals(12L, request.versionCode)
        assertEquals("Pre game", request.gameName)
        // not installed, so no patch applies: the full package alone, checked by its md5
        val item = request.downloadItems.single()
        assertEquals(10, item.type)
        assertEquals("http://127.0.0.1:1/full.apk", item.url)
        assertEquals("abc", item.md5)
    }
}
