/*
 * Decides whether to show a promotional popup for a scene, fetches its content from the server and
 * shows it once the image is ready. The shared `showing` flag is set by show() and cleared by both
 * request callbacks, so only one request runs at a time. canShow() requires a cold-launch flag
 * and, on older Android, the phone-state permission. Once the popup is shown, the show time and
 * daily count are saved, and these feed isShownToday() and the daily limit check in later calls.
 * The linked quick game is preloaded alongside.
 */
package com.vivo.minigamecenter.insertscreen

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import api.ApiUrls
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.engine.quickgame.QuickGameAPI
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.insertscreen.bean.InsertScreenBean
import com.vivo.minigamecenter.utils.PreferencesManager
import lifecycle.ContextAliveChecker
import app.net.RequestFactory
import app.permission.PermissionManager
import app.util5.DisplayHelper
import app.util5.WorkerThread
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * 插屏弹框控制类
 */
object InsertScreenManager {
    /**
     * True from the start of show() until a request callback calls setShowing(false); while it is
     * true, later show() calls return at once.
     */
    private var showing = false

    fun canShow(): Boolean {
        val coldLaunch = PreferencesManager.isColdLaunch()
        // Only API level 28 and below check READ_PHONE_STATE; newer versions count as granted.
        val phonePermission = if (Build.VERSION.SDK_INT <= 28) {
            PermissionManager.isPermissionGranted(
                BaseApplication.getAppContext()!!,
                android.Manifest.permission.READ_PHONE_STATE
            )
        } else {
            true
        }

        val can = coldLaunch && phonePermission
        // If the last show was not today, the daily count is reset to 0 on a worker thread, so
        // show() starts the limit afresh; this does not change the value returned.
        if (!isShownToday()) {
            WorkerThread.post { resetShowCount() }
        }

        return can
    }

    fun handleRelate(bean: InsertScreenBean) {
        handleRelateClick(bean)
    }

    fun setShowing(value: Boolean) {
        showing = value
    }

    fun showInsertScreen(activity: Activity, bean: InsertScreenBean, showScene: Int, drawable: Drawable) {
        showDialog(activity, bean, showScene, drawable)
    }

    fun resetShowCount() {
        PreferencesManager.saveInsertScreenShowCountToday(0)
    }

    /**
     * Formatting and parsing to whole seconds drops the milliseconds, then the calendar day is
     * compared in the default time zone; for example, shown 23:50 yesterday and now 00:10 gives a
     * different day of year, so false. A parse error also returns false, which makes canShow()
     * reset the count.
     */
    fun isShownToday(): Boolean {
        val lastShowTime = PreferencesManager.getInsertScreenShowTime()
        val now = System.currentTimeMillis()
        val lastShow = Calendar.getInstance()
        val day = Calendar.getInstance()
        val dateFormat1: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.getDefault())
        val dateFormat2: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.getDefault())

        try {
            lastShow.time = dateFormat1.parse(dateFormat1.format(lastShowTime))

            day.time = dateFormat2.parse(dateFormat2.format(now))

            return isSameDay(lastShow, day)
        } catch (e: Exception) {
            VLog.e("InsertScreenManager", "date parse error ", e)
            return false
        }
    }

    fun isSameDay(day1: Calendar?, day2: Calendar?): Boolean {
        if (day1 != null && day2 != null) {
            // era, year and day of year
            return day1.get(0) == day2.get(0) && day1.get(1) == day2.get(1) && day1.get(6) == day2.get(6)
        } else {
            return false
        }
    }

    fun handleRelateClick(bean: InsertScreenBean) {
        try {
            val type = InsertScreenType.findByValue(bean.relateType)
            when (type) {
                InsertScreenType.GAME -> {
                    val pkg = bean.relateLink ?: return
                    QuickGameAPI.preloadGame(pkg, "insertScreen", false, true)
                }
                InsertScreenType.DEEPLINK -> {
                    val link = bean.relateLink ?: return
                    val uri = Uri.parse(link)
                    if (uri != null) {
                        if (uri.scheme == "hap") {
                            val pkg = uri.pathSegments.getOrNull(0) ?: return
                            QuickGameAPI.preloadGame(pkg, "insertScreen", false, true)
                        }
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing for a null or dead context or an empty url. The image is cropped to 286×367 dp
     * with 14 dp rounded corners. The listener is called only if the context is still alive when
     * loading ends, and on failure it gets the url back.
     */
    fun loadImage(context: Context?, url: String?, listener: ImageLoadListener?) {
        if (context == null || !ContextAliveChecker.isAlive(context)) return
        if (url.isNullOrEmpty()) return
        val padding = DisplayHelper.dipToPxForContext(context, 14.0f)
        val imageW = DisplayHelper.dipToPxForContext(context, 286.0f)
        val imageH = DisplayHelper.dipToPxForContext(context, 367.0f)
        Glide.with(context).asDrawable()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .override(imageW, imageH)
            .transform(CenterCrop(), RoundedCorners(padding))
            .into(object : CustomTarget<Drawable>() {

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (ContextAliveChecker.isAlive(context)) {
                        listener?.onLoaded(resource)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (ContextAliveChecker.isAlive(context)) {
                        listener?.onLoadFailed(url)
                    }
                }

                // The target holds no view, so there is nothing to release here.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }

    /**
     * Order matters: activity alive, then no request in flight, then canShow(), and only then is
     * `showing` set and the request sent.
     */
    fun show(showScene: Int, activity: Activity) {
        if (!ActivityUtils.isActivityAlive(activity)) return
        if (showing) return
        if (!canShow()) return
        showing = true

        // The scene is sent as a string query parameter.
        val data = HashMap<String, String?>()
        data.put("showScene", showScene.toString())
        // create request
        RequestFactory.newRequest(ApiUrls.getInsertScreenUrl())
            .getRequest(data)
            .request(InsertScreenBean::class.java)
            .setCallBack(object : RequestFactory.Callback<InsertScreenBean> {
                override fun onSuccess(entity: InsertScreenBean) {
                    if (!ActivityUtils.isActivityAlive(activity)) return

                    // Cleared before the limit check so that a popup refused by the limit does not
                    // block later show() calls.
                    setShowing(false)

                    val showTimes = PreferencesManager.getInsertScreenShowCountToday()
                    // The server's showTimes is the daily limit; e.g. limit 2 with a saved count
                    // of 2 returns here without loading anything.
                    if (showTimes >= entity.showTimes) return

                    loadImage(activity, entity.image, object : ImageLoadListener {
                        override fun onLoaded(drawable: Drawable) {
                            showInsertScreen(activity, entity, showScene, drawable);

                            InsertScreenReporter.reportExposure(entity, showScene);

                            // The count written is based on the value read before loading, e.g. 1
                            // becomes 2. Clearing the cold-launch flag makes canShow() return
                            // false until it is set again.
                            WorkerThread.post {
                                PreferencesManager.saveInsertScreenShowTime()
                                PreferencesManager.saveIsColdLaunch(false)
                                PreferencesManager.saveInsertScreenShowCountToday(showTimes + 1)
                            }
                        }

                        override fun onLoadFailed(url: String) {
                        }
                    })

                    // Runs right after the image load starts, without waiting for it to finish or
                    // succeed.
                    handleRelate(entity)
                }

                override fun onError(code: Int, msg: String?) {
                    setShowing(false)
                }

                override fun onComplete() {}
            })
            .execute2()
    }

    /**
     * A new dialog is built and shown on each call.
     */
    fun showDialog(activity: Activity, bean: InsertScreenBean, showScene: Int, drawable: Drawable) {
        val dialog = InsertScreenDialog(activity)
        dialog.bindData(bean, showScene, drawable)
        dialog.show()
    }

    interface ImageLoadListener {
        fun onLoaded(drawable: Drawable)

        fun onLoadFailed(url: String)
    }
}
