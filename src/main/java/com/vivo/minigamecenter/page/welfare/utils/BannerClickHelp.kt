/*
 * Routes a tap on a welfare banner to a destination chosen by its relateType: launching a quick
 * game, opening a web page (the envelope screen, an h5 page or a webview), a game list module, a
 * deep link, or a download flow. For the download case, a game is looked up in local download
 * history first and otherwise fetched from the server through a callback-based request bridged
 * into a suspend function. After each branch that doesn't return early, a click report is sent
 * with the banner id.
 */
package com.vivo.minigamecenter.page.welfare.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.gamestart.GameStartHelper
import app.net.RequestFactory
import app.preferences.DownloadPrefs
import app.report.welfare.WelfareReport
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.AppPreferences
import app.util5.UriUtils
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.DownloadBean
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.page.welfare.bean.WelfareBannerBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import api.ApiUrls
import app.ui2.ListUtils

object BannerClickHelp {

    /**
     * Returns silently when either argument is null; a relateType outside 1 to 5 only sends the
     * report.
     */
    fun onBannerClick(activity: Context?, bean: WelfareBannerBean?) {

        activity ?: return
        bean ?: return

        when (bean.relateType) {
            1 -> {
                // This bean carries just the package name and title and is handed to addQuickGame
                // after the launch request.
                val gameBean = GameBean()
                gameBean.pkgName = bean.relateLink
                gameBean.gameName = bean.title
                // relateLink serves as the package name here, with "welfare_banner" as the source
                // tag.
                GameStartHelper.startGame(activity, bean.relateLink, "", 0, "", "", 0,
                    "welfare_banner",
                    null)
                GameStartHelper.addQuickGame(gameBean)
            }

            2 -> {
                // A missing configured envelope URL becomes an empty string so Uri.parse gets a
                // non-null input.
                var redEnvelopeUrl = AppPreferences.getGlobalConfigBean().redEnvelopeUrl
                if (redEnvelopeUrl == null) {
                    redEnvelopeUrl = ""
                }

                val uri = Uri.parse(bean.relateLink ?: "")
                val keySet = uri.queryParameterNames

                val localUri = Uri.parse(redEnvelopeUrl)
                // When UriUtils.isPathPrefixMatch accepts the link against the configured envelope
                // URL, the envelope screen opens from the application context, which is why the
                // intent gets FLAG_ACTIVITY_NEW_TASK.
                if (UriUtils.isPathPrefixMatch(uri, localUri)) {
                    VRouter.openPath(BaseApplication.appContext,"/envelope") {
                        interceptor = { intent ->
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.putExtra("url", bean.relateLink)

                            val keySet =  keySet

                            run findTypeParameter@{
                                // Only the first parameter whose name contains "type" is copied,
                                // in the order names appear in the link; for ?rtype=2&type=3 the
                                // extra gets "2".
                                keySet.forEach {
                                    if (it.contains("type")) {
                                        intent.putExtra("type",uri.getQueryParameter(it))
                                        return@findTypeParameter
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Only sink=1 selects the /h5 route; any other value, or no sink parameter,
                    // selects /webview.
                    val isSink =
                        uri.getQueryParameter("sink") == "1"

                    if (isSink) {
                        VRouter.openPath(activity,"/h5") {
                            interceptor = { intent ->
                                intent.putExtra("url", bean.relateLink)
                            }
                        }
                    } else {
                        VRouter.openPath(activity,"/webview") {
                            interceptor = { intent ->
                                intent.putExtra("url", bean.relateLink)
                            }
                        }
                    }
                }
            }

            3 -> {
                // relateLink is treated as the module id, with the banner title as the list's
                // name.
                VRouter.openPath(activity,"/gameList") {
                    interceptor = { intent ->
                        intent.putExtra(
                            "module_id",
                            bean.relateLink
                        )
                        intent.putExtra(
                            "module_source_type",
                            "welfare_banner"
                        )
                        intent.putExtra(
                            "module_name",
                            bean.title
                        )
                    }
                }
            }

            4 -> {
                // Parse or launch failures are swallowed, so a bad deep link leaves only the
                // report at the end.
                try {
                    var newUri = Uri.parse(bean.relateLink)
                    // The __SRC__ marker is added only when the link lacks a non-empty one, so an
                    // existing value is kept.
                    if (TextUtils.isEmpty(newUri.getQueryParameter("__SRC__"))) {
                        val queryParams = HashMap<String, String>()
                        queryParams["__SRC__"] = "{packageName:com.vivo.minigamecenter,type:banner}"
                        newUri = UriUtils.appendQueryParams(newUri, queryParams)
                    }
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Only links with the vivogame scheme get FLAG_ACTIVITY_NEW_TASK.
                    if (isVivoGameUri(newUri)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.data = newUri
                    // The intent starts only if some activity can handle it; otherwise the tap
                    // does nothing.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    }
                } catch (e: Exception) {

                }
            }

            5 -> {
                val gameId = bean.relateLink
                // An empty id returns before the click report, unlike the other branches.
                if (gameId.isNullOrEmpty()) return
                // Runs on the application scope, so the lookup outlives the click. A
                // ApiException from queryGame lands in the catch and launches nothing.
                BaseApplication.scope.launch {
                    try {
                        val game: GameBean? =
                            DownloadPrefs.findHistoryGame(gameId) ?: queryGame(gameId)
                        if (game != null) {
                            // The source type is set on the shared SDK instance before the
                            // download click.
                            ApfSdk.getInstance()
                                .sourceType = "home_banner_001|003|01|113"

                            GameViewClickManager.handleDownloadClick(
                                activity,
                                game,
                                false,
                                "banner"
                            )
                        }
                    } catch (e: Exception) {

                    }
                }
            }
        }
        // Runs right after the branch starts, so for type 5 the report goes out before the game
        // lookup finishes.
        WelfareReport.reportBannerClick(bean.id.toString())
    }

    /**
     * False for null or any scheme other than vivogame.
     */
    fun isVivoGameUri(uri: Uri?): Boolean {
        return uri?.scheme == "vivogame"
    }

    /**
     * Suspends until DownloadCallback resumes it with the first game in the response, null for an
     * empty list, or an ApiException on error; the single name is sent under pkgNames.
     */
    suspend fun queryGame(pkgName: String): GameBean? = suspendCoroutine {
        val pkgNames = listOf(pkgName)
        val params = HashMap<String, String?>()
        params["pkgNames"] = pkgNames.joinToString(",")

        val url = ApiUrls.getPkgNamesUrl()
        RequestFactory.newRequest(url)
            .getRequest(params)
            .request(DownloadBean::class.java)
            .setCallBack(DownloadCallback(it))
            .execute2()
    }

    /**
     * onSuccess and onError each resume the continuation; onComplete leaves it untouched.
     */
    class DownloadCallback(private val continuation: Continuation<GameBean?>): RequestFactory.Callback<DownloadBean> {

        override fun onSuccess(entity: DownloadBean) {
            if (!ListUtils.isNullOrEmpty(entity.games)) {
                continuation.resume(entity.games?.getOrNull(0))
            } else {
                continuation.resume(null)
            }
        }

        /**
         * A null message becomes an empty string in the ApiException.
         */
        override fun onError(code: Int, errorMessage: String?) {
            continuation.resumeWithException(ApiException(code, errorMessage ?: ""))
        }

        override fun onComplete() { }

    }
}
