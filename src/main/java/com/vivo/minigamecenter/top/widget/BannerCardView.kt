/*
 * Shows a row of promotional banners, either as a ConvenientBanner pager or as a horizontal
 * RecyclerView fed by BannerAdapter, depending on which views the chosen layout contains. The init
 * block picks the layout by device and window mode, fixes the image crop size from the screen
 * width, and wires the RecyclerView with a fling snap helper that is shared with the
 * NestedScrollLayout. bindData gives the same list to whichever views exist and sends both click
 * paths through onBannerItemClick to onBannerClick. onBannerClick dispatches on relateType to a
 * game launch, a routed page, a deeplink intent or a download lookup, then reports the click. The
 * companion's navigation helpers install router interceptors that fill the extras of the outgoing
 * Intent.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import app.preferences.DownloadPrefs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.DownloadBean
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.data.dto.BannerDTO
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.image.CropTransformation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.BannerAdapter
import com.vivo.minigamecenter.top.widget.convenientbanner.BannerWrapperView
import com.vivo.minigamecenter.top.widget.convenientbanner.ConvenientBanner
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.recycler.SpacingItemDecoration
import app.gamestart.GameStartHelper
import app.view.binding.ViewBinder
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine
import lifecycle.ContextAliveChecker
import app.router.dsl.PathRouteBuilder
import app.router.dsl.openPath
import app.net.RequestFactory
import recycler.RecyclerHelper
import app.report.DataReportUtils
import app.router.VRouter
import app.fling.FlingSnapHelper
import app.util5.AppPreferences
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.UriUtils
import com.vivo.ic.VLog

class BannerCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BannerWrapperView(context, attrs, defStyleAttr) {

    /**
     * Crop width for banner images: the screen width minus the page margin on both sides, so a
     * 1080 px screen with a 40 px margin gives 1000.
     */
    val imageWidth: Int

    /**
     * Crop height from a dimension resource; BannerViewHolder passes it to CropTransformation
     * together with imageWidth.
     */
    val imageHeight: Int

    /**
     * The same instance is attached to the RecyclerView and handed to the NestedScrollLayout, so
     * both work with one snap helper.
     */
    val flingSnapHelper = FlingSnapHelper()

    private var nestedScrollLayout: NestedScrollLayout? = null

    /**
     * Declared nullable because the inflated layout may lack the pager; every use goes through ?.
     * or let.
     */
    private var banner: ConvenientBanner<BannerDTO>? = null

    private var recyclerView: RecyclerView? = null

    private var adapter: BannerAdapter? = null

    /**
     * Tablets in split screen and full-screen foldables get the fold_or_pad layout. On other
     * tablets selectByScreenStyle decides, and only its fifth branch yields the phone layout. All
     * other devices use the phone layout.
     */
    private fun getLayoutRes(): Int {
        return if (DeviceUtils.isTablet) {
            if (WindowModeUtils.isSplitScreenMode(context)) {
                R.layout.mini_top_item_banner_fold_or_pad
            } else {
                DeviceUtils.selectByScreenStyle(
                    context,
                    { R.layout.mini_top_item_banner_fold_or_pad },
                    { R.layout.mini_top_item_banner_fold_or_pad },
                    { R.layout.mini_top_item_banner_fold_or_pad },
                    { R.layout.mini_top_item_banner_fold_or_pad },
                    { R.layout.mini_top_item_banner }
                )
            }
        } else if (DeviceUtils.isFoldableFullscreenByContext(context)) {
            R.layout.mini_top_item_banner_fold_or_pad
        } else {
            R.layout.mini_top_item_banner
        }
    }

    /**
     * Both image sizes are computed once here. Inflation must happen before the findViewById
     * lookups below.
     */
    init {
        val screenWidth = ScreenSizeUtils.getScreenWidth()
        val pageMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
        imageWidth = screenWidth - pageMargin * 2
        imageHeight = DisplayHelper.getPixelSizeById(R.dimen.mini_size_70)
        inflate(context, getLayoutRes(), this)
        nestedScrollLayout = findViewById<NestedScrollLayout?>(R.id.nsl_container)
        banner = findViewById<ConvenientBanner<BannerDTO>?>(R.id.layout_banner)
        val bannerRecyclerView = findViewById<RecyclerView>(R.id.rv_banner)
        recyclerView = bannerRecyclerView
        RecyclerHelper.setup(bannerRecyclerView)
        // With no item animator, replacing the banner list shows no change animations.
        recyclerView?.itemAnimator = null

        val rv = recyclerView

        if (rv != null) {
            try {
                // The helper is attached only when no fling listener is set yet, because
                // SnapHelper.attachToRecyclerView throws IllegalStateException if another
                // OnFlingListener is present. The surrounding catch swallows any failure here, so
                // the layout manager and adapter setup below still runs.
                if (rv.onFlingListener == null) {
                    flingSnapHelper.attachToRecyclerView(rv)
                }
                nestedScrollLayout?.let {
                    it.setFlingSnapHelper(flingSnapHelper)
                    it.setDynamicDisallowInterceptEnable(false)
                }
            } catch (e: Exception) {
                //ignore
            }

            // Horizontal and not reversed, so the first banner sits at the left.
            rv.layoutManager = SuperLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val itemDecoration = SpacingItemDecoration(DisplayHelper.getPixelSizeById(R.dimen.mini_size_10))
            rv.addItemDecoration(itemDecoration)
            adapter = BannerAdapter(context)
            rv.adapter = adapter
        }
    }


    /**
     * Binds one list to both the pager and the adapter when they exist. The click listeners keep
     * this list and index into it, so later changes to the list change what a click resolves to.
     */
    fun bindData(data: MutableList<BannerDTO>) {
        banner?.run {
            setScrollDuration(200)
            setManualPageable(true)
            val bannerSize = data.size
            // Looping and the indicator only apply with two or more pages. With 0 or 1 item,
            // looping is off and the indicator is hidden; with 3 items, looping is on and the
            // indicator count is 3.
            setCanLoop(bannerSize > 1)
            if (bannerSize <= 1) {
                hideIndicator()
            } else {
                setBannerIndicatorCount(bannerSize)
            }
            // Each page gets a new BannerViewHolder; as an inner class it reads this view's crop
            // size.
            this.setPages({ BannerViewHolder() }, data)
            this.setOnItemClickListener { position: Int ->
                onBannerItemClick(this@BannerCardView, position, data)
            }
        }
        if (recyclerView != null) {
            adapter?.setBannerList(data)
            // A full refresh, since the whole list was just replaced.
            adapter?.notifyDataSetChanged()
            adapter?.setOnItemClickListener { position ->
                onBannerItemClick(this@BannerCardView, position, data)
            }
        }
    }

    fun disableOverScroll() {
        nestedScrollLayout?.setLeftOverScrollEnable(false)
        nestedScrollLayout?.setRightOverScrollEnable(false)
    }

    /**
     * True only when the scheme equals the game scheme exactly. A null uri or a null scheme gives
     * false.
     */
    fun isGameScheme(uri: Uri?): Boolean {
        return uri?.scheme == "vivogame"
    }

    /**
     * Suspends until BannerDownloadCallback resumes it. A request error surfaces as a thrown
     * ApiException.
     */
    private suspend fun queryGameByPkg(pkgName: String): GameBean? = suspendCoroutine { continuation ->
        val pkgNames = ArrayList<String>()
        // The API takes a comma-joined list; with one name, joinToString yields that name alone.
        pkgNames.add(pkgName)
        val params = HashMap<String, String>()
        params["pkgNames"] = pkgNames.joinToString(",")
        // BannerDownloadCallback resumes the suspended coroutine. An ApiException thrown from it
        // is caught by the try in onBannerClick's type-5 branch.
        RequestFactory.newRequest(ApiUrls.getGameInfoUrl())
            .getRequest(params)
            .request(DownloadBean::class.java)
            .setCallBack(BannerDownloadCallback(continuation))
            .execute2()
    }

    /**
     * A position at or past the list end returns without acting or reporting. Types other than 1
     * to 5 do nothing but are still reported.
     */
    fun onBannerClick(position: Int, bannerList: MutableList<BannerDTO>) {
        if (position >= bannerList.size) return
        val banner = bannerList[position]
        val type = banner.relateType
        // Type 1: relateLink is used as a package name. The game is started with source
        // "home_banner" and also recorded through addQuickGame, with the banner title as its name.
        if (type == 1) {

            // 跳转游戏
            val gameBean = GameBean()
            gameBean.pkgName = banner.relateLink
            gameBean.gameName = banner.title
            GameStartHelper.startGame(
                context,
                banner.relateLink, "", 0, "", "", 0, "home_banner",
                null
            )
            GameStartHelper.addQuickGame(gameBean)

        } else if (type == 2) {
            // 跳转 web
            val envelopeUrl = AppPreferences.getGlobalConfigBean().redEnvelopeUrl ?: ""
            // Null links become empty strings, so Uri.parse never receives null.
            val relateLink = banner.relateLink ?: ""
            val relateUri = Uri.parse(relateLink)
            val queryParameterNames = relateUri.queryParameterNames
            val envelopeUri = Uri.parse(envelopeUrl)
            // Links whose path matches the configured envelope URL under
            // UriUtils.isPathPrefixMatch go to /envelope; all others go to a web route.
            if (UriUtils.isPathPrefixMatch(relateUri, envelopeUri)) {
                // 福利
                val appContext = BaseApplication.getAppContext()!!
                VRouter.openPath(
                    appContext,
                    "/envelope",
                    { envelopeNavigation(banner, queryParameterNames, relateUri, this) })
            } else {
                // A query of sink=1 selects /h5; any other value, or no sink at all, selects
                // /webview.
                val path = if (relateUri.getQueryParameter("sink") == "1") {
                    "/h5"
                } else {
                    "/webview"
                }
                VRouter.openPath(context, path, { webNavigation(banner, this) })
            }
        } else if (type == 3) {
            //游戏列表页
            VRouter.openPath(context, "/gameList", { homeBannerNavigation(banner, this) })
        } else if (type == 4) {
            // Type 4 treats relateLink as a deeplink. Parse or start failures are logged, not
            // rethrown, and the click is still reported.
            try {
                // deeplink
                var uri = Uri.parse(banner.relateLink)
                val params = uri.getQueryParameter("__SRC__")
                // A __SRC__ parameter is appended only when the link has none or an empty one, so
                // an existing source stays as it is.
                if (TextUtils.isEmpty(params)) {
                    val param = HashMap<String, String>()
                    param["__SRC__"] = "{packageName:com.vivo.minigamecenter,type:banner}"
                    uri = UriUtils.appendQueryParams(uri, param)
                }
                val intent = Intent(Intent.ACTION_VIEW)
                // Only links with the game scheme get FLAG_ACTIVITY_NEW_TASK.
                if (isGameScheme(uri)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.data = uri
                // Nothing is started when no app can handle the URI, which avoids
                // ActivityNotFoundException.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                VLog.e(TAG, "jump banner type deeplink error")
            }
        } else if (type == 5) {
            val pkgName = banner.relateLink
            // A null or empty package name returns from onBannerClick here, so reportBannerClick
            // is skipped for this banner.
            if (pkgName.isNullOrEmpty()) return
            // 从缓存或网络获取apk信息
            BaseApplication.scope.launch {
                try {
                    // Local download history is checked first; the network is queried only on a
                    // miss. If both give null, no download starts.
                    val gameBean = DownloadPrefs.findHistoryGame(pkgName) ?: queryGameByPkg(pkgName)
                    gameBean?.let {
                        // The source type is set on the SDK singleton before handleDownloadClick
                        // runs.
                        ApfSdk.getInstance().sourceType =
                            "home_banner" + "_" + "001|003|01|113"
                        GameViewClickManager.handleDownloadClick(context, it, false, "banner")
                    }
                } catch (e: Exception) {
                    // Catches ApiException from queryGameByPkg as well as any other failure in the
                    // lookup or download start.
                    VLog.e(TAG, "plugin apk game banner type error", e)
                }
            }
        }

        // Runs right after dispatch, so for type 5 the report is sent while the download lookup
        // may still be running in the coroutine.
        reportBannerClick(banner, position)

    }

    /**
     * Pauses only when auto-turning is on, and resumeAutoScroll uses the same check. Both do
     * nothing when the layout has no pager.
     */
    fun pauseAutoScroll() {
        banner?.let {
            if (it.isAutoTurning) {
                it.pauseTurning()
            }
        }
    }

    fun resumeAutoScroll() {
        banner?.let {
            if (it.isAutoTurning) {
                it.resumeTurning()
            }
        }
    }

    /**
     * Forwards to the adapter; does nothing when the layout has no RecyclerView.
     */
    fun selectItem(position: Int) {
        adapter?.setMargin(position)
    }

    /**
     * banner点击上报
     */
    fun reportBannerClick(bannerDTO: BannerDTO, position: Int) {
        // Two report shapes. sourceFromType 1 sends only banner_id under one event id. Every other
        // value also sends the position, the type and the link, with the link empty when null.
        if (bannerDTO.sourceFromType == 1) {
            val bannerParams = HashMap<String, String>()
            bannerParams["banner_id"] = bannerDTO.id.toString()
            DataReportUtils.traceImmediateEvent("004|011|01|113", 2, bannerParams)
        } else {
            val bannerParams = HashMap<String, String>()
            bannerParams["banner_id"] = bannerDTO.id.toString()
            bannerParams["b_position"] = position.toString()
            bannerParams["banner_type"] = bannerDTO.relateType.toString()
            bannerParams["banner_content"] = bannerDTO.relateLink.orEmpty()
            DataReportUtils.traceImmediateEvent("001|003|01|113", 2, bannerParams)
        }
    }


    companion object {
        private const val TAG = "BannerCardView"

        /**
         * One static entry point for both click listeners set in bindData.
         */
        @JvmStatic
        fun onBannerItemClick(self: BannerCardView, position: Int, bannerList: MutableList<BannerDTO>) {
            self.onBannerClick(position, bannerList)
        }

        @JvmStatic
        fun envelopeNavigation(
            banner: BannerDTO, queryParameterNames: Set<String>, relateUri: Uri, it: PathRouteBuilder
        ) {
            // The interceptor runs on the Intent the router builds for /envelope, so the extras
            // are filled when the route is opened.
            it.interceptor = {
                fillEnvelopeIntent(banner, queryParameterNames, relateUri, it)
            }
        }

        @JvmStatic
        fun fillEnvelopeIntent(
            banner: BannerDTO, queryParameterNames: Set<String>, relateUri: Uri, it: Intent
        ) {
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            it.putExtra("url", banner.relateLink)
            // Copies the value of the first query name containing "type" (for example "type" or
            // "actType") into the "type" extra. The order follows queryParameterNames. If no name
            // matches, no "type" extra is added.
            for (name in queryParameterNames) {
                if (name.contains("type")) {
                    it.putExtra("type", relateUri.getQueryParameter(name))
                    break
                }
            }
        }

        @JvmStatic
        fun webNavigation(banner: BannerDTO, it: PathRouteBuilder) {
            // Same interceptor pattern as envelopeNavigation; only the url extra is set.
            it.interceptor = {
                fillWebIntent(banner, it)
            }
        }

        @JvmStatic
        fun fillWebIntent(banner: BannerDTO, it: Intent) {
            it.putExtra("url", banner.relateLink)
        }

        @JvmStatic
        fun homeBannerNavigation(banner: BannerDTO, it: PathRouteBuilder) {
            it.interceptor = {
                fillHomeBannerIntent(banner, it)
            }
        }

        @JvmStatic
        fun fillHomeBannerIntent(banner: BannerDTO, it: Intent) {
            // The gameList page receives the link as its module id and the title as its module
            // name.
            it.putExtra("module_id", banner.relateLink)
            it.putExtra("module_source_type", "home_banner")
            it.putExtra("module_name", banner.title)
        }
    }

    /**
     * Inner class, so it can use the enclosing view's imageWidth and imageHeight.
     */
    inner class BannerViewHolder :
        ViewBinder<BannerDTO> {

        /**
         * Set in createView; bind dereferences it with !!, so createView must run first for each
         * holder.
         */
        var imageView: ImageView? = null

        override fun createView(context: Context): View {
            val rootView: View =
                inflate(context, R.layout.mini_top_game_banner_view, null)
            imageView = rootView.findViewById(R.id.banner_image)
            setClickAnim(rootView, 0.6f)
            return rootView
        }

        override fun bind(
            context: Context,
            position: Int,
            data: BannerDTO
        ) {
            // Skips loading when the context is no longer alive, since Glide.with on a destroyed
            // Activity throws.
            if (!ContextAliveChecker.isAlive(context)) return

            // The image is cropped from the top to imageWidth by imageHeight, and the default
            // banner drawable serves as both placeholder and error image.
            Glide.with(context)
                .load(data?.image)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .placeholder(R.drawable.mini_top_default_banner)
                .error(R.drawable.mini_top_default_banner)
                .transform(CropTransformation(imageWidth, imageHeight, CropTransformation.CropType.TOP))
                .transition(DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .dontAnimate()
                .into(imageView!!)
        }
    }
}
