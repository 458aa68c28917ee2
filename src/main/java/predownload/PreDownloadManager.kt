/*
 * Fetches pre-download metadata over HTTP and turns it into a DownloadRequest. preDownload appends
 * preHandle=1 to the URL, runs a blocking call on the shared client, rejects non-2xx codes and
 * parses the JSON body with PreDownloadParser. It then hands the parsed entity to buildTask.
 * buildTask adds a patch item (type 20) only when PreDownloadFinder matches a local entity by
 * patch MD5 and package name. It always adds a full-package item (type 10).
 */
package predownload

import android.net.Uri
import com.vivo.apf.sdk.ApfSdk
import com.vivo.game.download.DownloadInfo
import com.vivo.game.download.DownloadRequest
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import com.vivo.ic.VLog

object PreDownloadManager {

    @Throws(JSONException::class)
    fun preDownload(url: String, info: DownloadInfo): DownloadRequest {
        VLog.e("gameDownloader", "handlePreDownload->${url}")
        val httpUrl = Uri.parse(url).buildUpon().appendQueryParameter("preHandle", "1").build().toString()
        val request = Request.Builder().url(httpUrl).build()
        // execute() blocks the calling thread until the response arrives or the client's timeouts
        // expire.
        val response = client!!.newCall(request).execute()
        val statusCode = response.code
        // Integer division keeps the whole 2xx range: 204 / 100 = 2 passes, while 304 / 100 = 3
        // throws.
        if (statusCode / 100 != 2) {
            response.close()
            throw RuntimeException("predownload request failed, code=$statusCode, msg=${response.message}")
        }
        // A null body skips the let block and falls through to the empty-body exception below.
        response.body?.string()?.let { body ->
            return buildTask(PreDownloadParser.parseResponse(JSONObject(body)), info)
        }
        throw RuntimeException("predownload failed ,empty body")
    }

    fun buildTask(preDownloadEntity: PreDownloadEntity, info: DownloadInfo): DownloadRequest {
        val builder =
            DownloadRequest.DownloadRequestBuilder().setGameName(info.url)
                .setIcon(info.icon).setPackageName(info.pkgName)
                .setVersionCode(preDownloadEntity.versionCode).setPriority(1)
                .setTraceString(info.trace)
        val context = ApfSdk.getInstance().application
        // A null patchMd5 throws here before any item is added.
        val gameInfo = PreDownloadFinder.findEntity(context, preDownloadEntity.patchMd5!!, info.pkgName)
        // Inside this block, info is the matched local entity, not the DownloadInfo parameter.
        gameInfo?.let { info ->
            val patchUrl = Uri.parse(preDownloadEntity.url).buildUpon().appendQueryParameter("patch", info.name)
                .appendQueryParameter("patch_sup", "3")
                .build().toString()

            // The patch item uses the server entity's size but the local entity's versionCode and
            // type.
            builder.addDownloadItem(
                DownloadRequest.DownloadItem(
                    20,
                    patchUrl,
                    preDownloadEntity.size,
                    null,
                    info.versionCode,
                    info.type
                )
            )
        }

        // When a patch exists, the full package is added after the patch item, so it comes second.
        builder.addDownloadItem(DownloadRequest.DownloadItem(10, preDownloadEntity.url!!, md5 = preDownloadEntity.md5))
        return builder.build()
    }

    /**
     * Each timeout is 20 seconds, and every call passes through RetryInterceptor(3). The private
     * setter lets only this object replace the client.
     */
    var client: OkHttpClient? =
        OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS).addInterceptor(RetryInterceptor(3)).build()
        private set
}
