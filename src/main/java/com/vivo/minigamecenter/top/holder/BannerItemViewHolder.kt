/*
 * Shows a banner list item as a carousel of images and turns a tap on a page into a navigation
 * picked by that banner's relateType, then reports the click. bindViews must run first: it stores
 * the ConvenientBanner, and onBindData does nothing while that field is null. onBindData sets up
 * paging and looping, uses BannerImageHolder to create and load each page, and installs the click
 * listener. For relateType 5 the listener starts a coroutine that reads cached game info or calls
 * fetchGameBean. fetchGameBean suspends until GameInfoCallback resumes it with the first returned
 * game, with null, or with an ApiException.
 */
package com.vivo.minigamecenter.top.holder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.apf.sdk.preferences.BasePreferencesManager
import com.vivo.minigamecenter.common.GameDownloadHelper
import api.ApiUrls
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.DownloadBean
import com.vivo.minigamecenter.core.bean.GameBean
import app.net.RequestFactory
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.utils.ConfigManager
import com.vivo.minigamecenter.core.utils.DensityUtils
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.UriUtils
import com.vivo.minigamecenter.core.utils.report.data.DataReporter
import com.vivo.minigamecenter.core.utils.report.exposure.ExposureHelper
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R.drawable as DrawableRes
import com.vivo.minigamecenter.top.R.id as IdRes
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.bean.BannerBean
import com.vivo.minigamecenter.top.item.BannerItem
import com.vivo.minigamecenter.widget.convenientbanner.ConvenientBanner
import com.vivo.minigamecenter.top.widget.convenientbanner.holder.Holder
import com.vivo.minigamecenter.top.widget.convenientbanner.holder.HolderCreator
import com.vivo.minigamecenter.top.widget.convenientbanner.listener.OnItemClickListener
import com.vivo.minigamecenter.widget.recycler.BaseViewHolder
import com.vivo.minigamecenter.widget.recycler.ListItem
import com.vivo.minigamecenter.widget.recycler.utils.ListUtils
import kotlinx.coroutines.launch
import log.util.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Recycler holder whose view holds one ConvenientBanner, refilled on every bind from the
 * BannerItem's banners list.
 */
class BannerItemViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<BannerItem>(parent, viewType) {
    /**
     * Stays null until bindViews runs, and also when the layout lacks the id, so each use goes
     * through a null-safe call.
     */
    private var banner: ConvenientBanner<BannerBean>? = null

    companion object {}

    override fun bindViews(itemView: View) {
        banner = itemView.findViewById(IdRes.layout_banner)
    }

    override fun onBindData(item: ListItem?, position: Int) {
        banner?.also {
            it.setScrollDuration(200)
            it.setManualPageable(true)
            // The cast throws if the bound item is not a BannerItem. Looping is on only with two
            // or more banners, so a single banner stays still.
            it.setCanLoop((item as BannerItem).banners.size > 1)
            // Every page gets a new BannerImageHolder, and item.banners is the page data in
            // display order.
            it.setPages(object : HolderCreator<Holder<*>> {
                override fun createHolder(): Holder<BannerBean> {
                    return BannerImageHolder()
                }
            }, item.banners)
            it.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(p: Int) {

                    // A position past the list's end returns at once, so there is no navigation
                    // and no click report.
                    if (p >= item.banners.size) {
                        return
                    }
                    val itemBean = item.banners[p]
                    // Any relateType other than 1 to 5 opens nothing, but the click is still
                    // reported below.
                    when (itemBean.relateType) {
                        1 -> {
                            val gameBean = GameBean()
                            gameBean.setPkgName(itemBean.relateLink)
                            gameBean.setGameName(itemBean.title)
                            // relateLink is used as the package name to launch, with "home_banner"
                            // as the source, and the same game is then added to history.
                            GameDownloadHelper.launchGame(rootView.context, itemBean.relateLink, "", 0, "", "", 0, "home_banner", null)
                            GameDownloadHelper.addToHistory(gameBean)
                        }
                        3 -> {
                            // relateLink is passed to the game list screen as its module id.
                            VRouter.navigation(rootView.context, "/gameList") {
                                interceptor = { intent ->
                                    intent.putExtra("module_id", itemBean.relateLink)
                                    intent.putExtra("module_source_type", "home_banner")
                                    intent.putExtra("module_name", itemBean.title)
                                }
                            }
                        }
                        2 -> {
                            // Null config and link values become empty strings so both can be
                            // parsed and compared.
                            val redUrl = ConfigManager.getConfig().redEnvelopeUrl ?: ""
                            val relateUrl = itemBean.relateLink ?: ""
                            val relateUri = Uri.parse(relateUrl)
                            val paramsSet = relateUri.queryParameterNames
                            if (UriUtils.isSameUri(relateUri, Uri.parse(redUrl))) {
                                // This route starts from the application context rather than the
                                // item's context, and its intent carries FLAG_ACTIVITY_NEW_TASK.
                                VRouter.navigation(BaseApplication.appContext!!, "/envelope") {
                                    interceptor = { intent ->
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        intent.putExtra("url", itemBean.relateLink)
                                        for (paramName in paramsSet) {
                                            // The first query parameter whose name contains "type"
                                            // supplies the extra. For "?envType=3" the intent gets
                                            // type "3", and later matches are ignored.
                                            if (paramName.contains("type")) {
                                                intent.putExtra("type", relateUri.getQueryParameter(paramName))
                                                break
                                            }
                                        }
                                    }
                                }
                            } else {
                                val sink = relateUri.getQueryParameter("sink")
                                // Only sink=1 picks the h5 route; any other value, or no sink,
                                // falls back to the webview route.
                                val target = if (sink == "1") {
                                    "/h5"
                                } else {
                                    "/webview"
                                }
                                VRouter.navigation(rootView.context, target) {
                                    interceptor = { intent ->
                                        intent.putExtra("url", itemBean.relateLink)
                                    }
                                }
                            }
                        }
                        4 -> {
                            try {
                                var uri = Uri.parse(itemBean.relateLink)
                                // Deep links without a source tag get this app as their source
                                if (TextUtils.isEmpty(uri.getQueryParameter("__SRC__"))) {
                                    val extraParams = HashMap<String, String>().apply {
                                        put("__SRC__", "{packageName:com.vivo.minigamecenter,type:banner}")
                                    }
                                    // appendParams returns the URI that replaces the parsed one,
                                    // so the added source tag reaches the intent.
                                    uri = UriUtils.appendParams(uri, extraParams)
                                }
                                val intent = Intent(Intent.ACTION_VIEW)
                                // Only links whose scheme is exactly "vivogame" get a new task.
                                if (isVivoGameScheme(uri)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                intent.data = uri
                                // When no activity can handle the link, the tap does nothing;
                                // parse or start failures are logged below instead of thrown.
                                if (intent.resolveActivity(rootView.context.packageManager) != null) {
                                    rootView.context.startActivity(intent)
                                }
                            } catch (e: Exception) {
                                Logger.warn("BannerItemViewHolder", "jump banner type deeplink error")
                            }
                        }
                        5 -> {
                            val pkgName = itemBean.relateLink
                            // An empty package name returns from onItemClick, so this case sends
                            // no click report.
                            if (TextUtils.isEmpty(pkgName)) {
                                return
                            }
                            // The coroutine runs in the application scope, so the click report
                            // below is sent before the game is resolved.
                            BaseApplication.appScope.launch {
                                try {
                                    // Cached plugin game info first, then ask the server
                                    var pluginApkBean = BasePreferencesManager.getGameBean(pkgName)
                                    // Only a cache miss makes a network request.
                                    if (pluginApkBean == null) {
                                        // A server failure is thrown as a ApiException and
                                        // caught below. A null result means the banner click does
                                        // nothing.
                                        pluginApkBean = fetchGameBean(pkgName!!)
                                    }
                                    pluginApkBean?.also {
                                        // The report source is set before onGameClick so the click
                                        // is attributed to the banner.
                                        ApfSdk.getInstance().setReportSource("home_banner_001|003|01|113")
                                        GameViewClickManager.onGameClick(rootView.context, it, false, "banner")
                                    }
                                } catch (e: Exception) {
                                    Logger.error("BannerItemViewHolder", "plugin apk game banner type error", e)
                                }
                            }
                        }
                    }
                    // banner_content carries the raw relateLink, whose meaning differs by type: a
                    // package name, module id, URL or deep link.
                    val eventMap = HashMap<String, String>().apply {
                        put("banner_id", itemBean.id.toString())
                        put("b_position", p.toString())
                        put("banner_type", itemBean.relateType.toString())
                        put("banner_content", itemBean.relateLink)
                    }
                    DataReporter.reportEvent("001|003|01|113", 2, eventMap)
                }
            })
        }
    }

    /**
     * Bridges the callback request to a suspend call. The single package becomes the pkgNames
     * value, since one entry joined with "," has no separator. The caller stays suspended until
     * GameInfoCallback resumes the continuation.
     */
    suspend fun fetchGameBean(pkgName: String) = suspendCoroutine<GameBean?> {
        val pkgNames = mutableListOf<String>()
        pkgNames.add(pkgName)
        val params = HashMap<String, String>().apply {
            put("pkgNames", pkgNames.joinToString(","))
        }
        RequestFactory.newRequest(ApiUrls.getGameInfoUrl()).getRequest(params).request(DownloadBean::class.java).setCallBack(GameInfoCallback(it)).execute2()
    }

    /**
     * A null URI, or any other scheme, gives false.
     */
    private fun isVivoGameScheme(uri: Uri?): Boolean {
        return uri?.scheme == "vivogame"
    }

    /**
     * Inner class, so each page can reach the enclosing holder; one instance serves one banner
     * page.
     */
    internal inner class BannerImageHolder : Holder<BannerBean> {
        private var imageView: ImageView? = null

        override fun createView(context: Context): View {
            val view = View.inflate(context, LayoutRes.mini_top_game_banner_view, null)
            // imageView is set here, and loadImage depends on that, because it unwraps the field
            // with !!.
            imageView = view.findViewById(IdRes.banner_image)
            // Each created page view is registered with ExposureHelper at 0.6F.
            ExposureHelper.observe(view, 0.6F)
            return view
        }

        override fun loadImage(context: Context, position: Int, data: BannerBean?) {
            // The corner radius is 16dp on normal screens and 14dp on small-screen devices,
            // converted to pixels for RoundedCorners.
            val radius = DensityUtils.dp2px(context, if (!DeviceUtils.isSmallScreenDevice) 16F else 14F)
            Glide.with(context).load(data?.image)
                .diskCacheStrategy(DiskCacheStrategy.a)
                .j0(false)
                .b0(DrawableRes.mini_top_default_banner)
                .m(DrawableRes.mini_top_default_banner)
                .k0(RoundedCorners(radius))
                .into(imageView!!)
        }
    }

    /**
     * Turns the request callback into a single resume of the suspended fetchGameBean: a value,
     * null or an exception.
     */
    class GameInfoCallback(private val ct: Continuation<GameBean?>) : RequestFactory.Callback<DownloadBean> {
        override fun onError(code: Int, message: String?) {
            // A null message becomes an empty string so ApiException always gets text.
            ct.resumeWithException(ApiException(code, message ?: ""))
        }

        /**
         * Only the first game is used. For a response with games [A, B] the caller gets A, and an
         * empty or null list gives null after an info log.
         */
        override fun onSuccess(entity: DownloadBean) {
            if (!ListUtils.isEmpty(entity.games)) {
                ct.resume(entity.games?.getOrNull(0))
            } else {
                Logger.info("BannerItemViewHolder", "plugin apk game info is null")
                ct.resume(null)
            }
        }

        /**
         * Left empty because onError or onSuccess has already resumed the continuation.
         */
        override fun onComplete() {
        }
    }

}
