/*
 * Preloads seasonal theme image URLs and draws them with Glide. preLoad runs on the IO dispatcher
 * and first checks the user or device state. It then reads the stored theme record and, if that
 * record has not expired, fills two in-memory maps. Next it fetches the remote record, compares it
 * with the stored one and rewrites the store and the maps when they differ. Callers read the maps
 * through getFirstImageUrl and getBottomBarIcon, and use the load helpers to draw the images.
 */
package com.vivo.minigamecenter.core.common.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.coroutine.AppScope
import app.net.CallHandle
import app.net.RequestFactory
import app.util5.DeviceUtils
import app.util5.TouristModeManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.core.utils.image.CropTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import lifecycle.ContextAliveChecker
import api.ApiUrls
import com.vivo.ic.VLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 图片预加载管理类
 * 使用单例模式
 */
object ImagePreLoad {

    // ========== 私有属性 ==========
    private var cancelled = false
    /**
     * Handle of the network call in flight, kept so that cancelAll can cancel it; it is set after
     * execute2 returns.
     */
    private var pendingRequest: CallHandle? = null
    /**
     * The order of this list fixes which icon goes to which tab: item i of homeBottomBarIconList
     * belongs to key i, so five icons are expected.
     */
    private val bottomTabKeys = listOf("recommend", "find_game", "high_quality", "welfare", "mine")

    /** 底部图标内存缓存 — key=tabKey, value=URL */
    private var bottomBarIcons: MutableMap<String, String> = mutableMapOf()

    /**
     * Maps a slot key (top, search, loading and their fold_ forms) to image URLs; entries are only
     * added or replaced and never removed here.
     */
    private var atmosphereImageUrls : MutableMap<String, List<String>> = mutableMapOf()


    /**
     * 预加载入口
     */
    fun preLoad() {
        // Resets the flag set by an earlier cancelAll, so a new run is not dropped at the check
        // after the request.
        cancelled = false
        AppScope.scope.launch(Dispatchers.IO) {
            try {
                // Stops without touching the cache or the maps unless one of the three conditions
                // in canPreLoad holds; tablets are also skipped.
                if (!canPreLoad()) return@launch

                if (DeviceUtils.isTablet) {
                    return@launch
                }
                // 1. 读缓存
                val cached = getAtmosphereFromCache()?.also {
                    // An expired or endless stored record still goes on to the remote step as the
                    // compare value, but it does not fill the maps.
                    if (isNotExpired(it.endTime)) {
                        cacheBottomBarIcons(it)
                        cacheAtmosphereImageUrls(it)
                    }
                }

                // 2. 请求远端
                loadAtmosphereRemote(cached)
            } catch (e: Exception) {
                VLog.e("ImagePreLoad", "preLoad error:", e)
            }
        }
    }

    // 读本地缓存
    private suspend fun getAtmosphereFromCache(): AtmosphereImages? {
        return LocalJsonCache.getAsync2<AtmosphereImages>("atmosphere")
    }

    // 远端请求+比对+写入
    private suspend fun loadAtmosphereRemote(cached: AtmosphereImages?) {
        // If the request fails, onError resumes with an exception that reaches the catch in
        // preLoad, so the stored record and the maps stay as they were.
        val remote = requestAtmosphere()
        // Drops the result if cancelAll ran while the request was in flight, and writes nothing.
        if (cancelled) return
        if (remote == null) {
            // 结果为空时清除旧缓存
            clearCache()
            return
        }
        // When the fresh record equals the stored one, the maps filled from the stored copy stand
        // and nothing is written.
        if (cached != null && cached == remote) return
        // The stored record is removed before the expiry check, so an already expired remote
        // record leaves the store empty.
        clearCache()
        if (isNotExpired(remote.endTime)) {
            saveAtmosphereCache(remote)
            cacheBottomBarIcons(remote)
            cacheAtmosphereImageUrls(remote)
        }
    }

    /** 是否满足预加载条件 */
    private fun canPreLoad(): Boolean {
        // Any one condition is enough: cached agreement, tourist mode, or a cached device-support
        // flag.
        return TouristModeManager.isAgreedCached()
                || TouristModeManager.isTouristMode()
                || TouristModeManager.isDeviceSupportedCached()
    }


    /** 取消所有预加载请求 */
    fun cancelAll() {
        try {
            // The flag is set before the cancel call, so a response that still arrives is ignored
            // at the check in loadAtmosphereRemote.
            cancelled = true
            pendingRequest?.cancel()
        } catch (e: Exception) {
            VLog.e("ImagePreLoad", "cancelAll error:", e)
        }
    }

    /**
     * Removes only the stored record; the in-memory maps keep whatever was put in them earlier in
     * the process.
     */
    suspend fun clearCache() {
        withContext(Dispatchers.IO) {
            LocalJsonCache.remove("atmosphere")
        }
    }


    /** 获取缓存的某个 Tab 第一张图 URL */
    fun getFirstImageUrl(key: String) = atmosphereImageUrls[key]?.firstOrNull()

    /** 获取底部图标 URL（按 tab key） */
    fun getBottomBarIcon(key: String): String? = bottomBarIcons[key]

    // ========== 图标缓存 ==========

    private fun cacheBottomBarIcons(images: AtmosphereImages) {
        // 先验证：图标数量必须为 5，否则全部不缓存
        val icons = images.homeBottomBarIconList ?: return
        // Any count other than five means no icon is cached, so tabs cannot end up with icons from
        // mixed sets.
        if (icons.size != bottomTabKeys.size) return

        // The return below leaves cacheBottomBarIcons itself, not just this step, so later keys
        // are skipped on a missing item.
        bottomTabKeys.forEachIndexed { index, key ->
            val iconUrl = icons.getOrNull(index) ?: return
            // Icons are only put once startTime has passed; a record whose start lies in the
            // future leaves the map unchanged.
            if (isStarted(images.startTime)) {
                bottomBarIcons[key] = iconUrl
            }
        }
    }

    /**
     * True once all five tab keys have an icon; the map only gains keys, so it stays true for the
     * rest of the process.
     */
    fun hasAllBottomBarIcons(): Boolean = bottomBarIcons.size == bottomTabKeys.size

    /** 开始时间已到 */
    fun isStarted(startTime: Long?): Boolean {
        // A null time counts as not started; equal to now counts as started.
        return startTime != null && System.currentTimeMillis() >= startTime
    }

    /** 结束时间未到 */
    private fun isNotExpired(endTime: Long?): Boolean {
        // A null end time counts as expired; equal to now still counts as valid.
        return endTime != null && System.currentTimeMillis() <= endTime
    }

    // ========== 图片 URL缓存 ==========

    /** 缓存各位置的图片 URL 列表 */
    private fun cacheAtmosphereImageUrls(images: AtmosphereImages?) {
        if (images == null || !images.hasImagesToLoad()) return
        // Builds six keys on foldable devices and three on others; a missing list is stored as an
        // empty list, so getFirstImageUrl then returns null.
        val imageUrlMap = buildImageUrlMap(images, DeviceUtils.isFoldable())
        if (isStarted(images.startTime)) {
            atmosphereImageUrls.putAll(imageUrlMap)
        }
    }

    /**
     * For example, isFoldable=false gives {top, search, loading}, and isFoldable=true adds
     * fold_top, fold_search and fold_loading.
     */
    fun buildImageUrlMap(images: AtmosphereImages, isFoldable: Boolean): Map<String, List<String>> {
        return buildMap {
            put("top", images.homeTopBarImgList.orEmpty())
            put("search", images.searchActivePageImgList.orEmpty())
            put("loading", images.quickGameLoadingImgList.orEmpty())
            if (isFoldable) {
                put("fold_top", images.foldHomeTopBarImgList.orEmpty())
                put("fold_search", images.foldSearchActivePageImgList.orEmpty())
                put("fold_loading", images.foldQuickGameLoadingImgList.orEmpty())
            }
        }
    }

    /**
     * Turns the callback request into a suspend call that resumes once, with either the parsed
     * entity or an exception built from the code and message.
     */
    private suspend fun requestAtmosphere(): AtmosphereImages? =
        suspendCancellableCoroutine { cont ->
            val request = RequestFactory
                .newRequest(ApiUrls.getAtmosphereUrl())
                .getRequest(null)
                .requestWithConverter(AtmosphereImages::class.java, AtmosphereImages.serializer())
                .setCallBack(object : RequestFactory.Callback<AtmosphereImages> {
                    override fun onSuccess(entity: AtmosphereImages) {
                        cont.resume(entity)
                    }

                    override fun onError(code: Int, message: String?) {
                        cont.resumeWithException(Exception("Network error: $code, $message"))
                    }

                    override fun onComplete() {
                        // 完成时的回调
                    }
                })
                .execute2()
            // The handle is kept so that cancelAll can stop the request; cancelling the coroutine
            // does not cancel it.
            pendingRequest = request
        }

    private suspend fun saveAtmosphereCache(images: AtmosphereImages) {
        LocalJsonCache.putAsync2(images, "atmosphere")
    }

    /**
     * 加载单张图片并按屏幕宽度裁剪顶部
     *
     * @param context Context
     * @param view 目标 ImageView
     * @param imageUrl 图片 URL
     * @param imgWidth 原始图片宽度
     * @param imgHeight 原始图片高度
     */
    fun loadCroppedImage(
        context: Context,
        view: ImageView?,
        imageUrl: String,
        imgWidth: Int,
        imgHeight: Int,
        onSuccess: () -> Unit = {},
        onFailed: () -> Unit = {},
        placeholder: Int = 0,
    ) {
        // Returns quietly for a null view or a dead context, so no callback runs in that case.
        if (view == null || !ContextAliveChecker.isAlive(context)) return

        // The crop keeps the top of the image at screen width, with height scaled by aspect. For
        // example, a 1080 px screen and a 750x300 image give a height of 1080/750*300 = 432.
        // Memory cache is skipped and disk cache is automatic.
        Glide.with(context)
            .load(imageUrl)
            .override(imgWidth, imgHeight)
            .placeholder(placeholder)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transform(
                CropTransformation(
                    ScreenSizeUtils.getScreenWidth(),
                    (ScreenSizeUtils.getScreenWidth() / imgWidth.toFloat() * imgHeight).toInt(),
                    CropTransformation.CropType.TOP
                )
            )
            .listener(AtmosphereImageListener(imageUrl, onFailed, onSuccess))
            .into(view)
    }

    /** 加载图片到 imageView，成功时回调 */
    fun loadImageWithCallback(
        context: Context,
        url: String,
        placeHolder: Drawable?,
        imageView: ImageView,
        onSuccess: () -> Unit,
    ) {
        // Requests are sized to 72x72 with no animation; a dead context means no load and no
        // callback.
        if (!ContextAliveChecker.isAlive(context)) return
        Glide.with(context)
            .load(url)
            .dontAnimate()
            .override(72, 72)
            .placeholder(placeHolder)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(ImageReadyListener(onSuccess))
            .into(imageView)
    }

    /** 记录加载结果并回调成功/失败 */
    private class AtmosphereImageListener(
        private val imageUrl: String,
        private val onFailed: () -> Unit,
        private val onSuccess: () -> Unit,
    ) : RequestListener<Drawable> {
        /**
         * Logs the URL and calls onFailed; returning false lets Glide go on with its own error
         * handling for the target.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            VLog.d("ImagePreLoad", "onLoadFailed showAtmosphere $imageUrl")
            onFailed.invoke()
            return false
        }

        /**
         * Calls onSuccess and returns false, so Glide still sets the drawable on the view itself.
         */
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            VLog.d("ImagePreLoad", "onResourceReady showAtmosphere $imageUrl")
            onSuccess.invoke()
            return false
        }
    }

    /** 仅在 Glide 成功时触发回调 */
    private class ImageReadyListener(
        private val onSuccess: () -> Unit,
    ) : RequestListener<Drawable> {
        /**
         * Failure is ignored: no callback, and false leaves the error handling to Glide.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean = false

        /**
         * onSuccess runs before Glide sets the drawable, because false leaves setting the image to
         * the target.
         */
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            onSuccess.invoke()
            return false
        }
    }
}
