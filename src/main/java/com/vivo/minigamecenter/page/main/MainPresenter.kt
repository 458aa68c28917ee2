package com.vivo.minigamecenter.page.main

import android.content.Context
import android.text.TextUtils
import account2.LoginState
import app.zalvino.CommonPreferencesManager
import app.net.RequestFactory
import app.preferences.DownloadPrefs
import app.ui.base.BasePresenter
import app.ui2.ListUtils
import app.util5.AppPreferences
import app.util5.WorkerThread
import com.vivo.apf.hybrid.common.data.InstalledGame
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.model.CommonHybridDataModel
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.bean.RedPointMessage
import com.vivo.minigamecenter.core.bean.DownloadBean
import com.vivo.minigamecenter.core.bean.GlobalConfigBean
import com.vivo.minigamecenter.core.util.JsonUtil
import com.vivo.minigamecenter.utils.PhoneStatePermissionHelper
import hybrid.HybridRequest
import hybrid.HybridSdk
import predownload.PreDownloadFinder
import api.ApiUrls

/**
 * Presenter for the main page. It sends hybrid and network requests and writes results to
 * preferences on WorkerThread.
 */
class MainPresenter(context: Context, view: MainView) : BasePresenter<MainView>(context, view) {
    fun requestBatchGameStatus() {
        val request = HybridRequest("gameBatchStatusGet")
        HybridSdk.send(context, request) { code, data ->
            // 处理返回结果
            onBatchStatusResult(code, data)
        }
    }

    /**
     * 批量查询游戏状态接口返回结果
     *
     * @param code   错误码，0是请求成功。
     * @param result 请求后拉取的数据
     */
    private fun onBatchStatusResult(code: Int, result: String?) {
        if (code == 0) {
            val bean = JsonUtil.fromJson(result, HybridCacheStatusBean::class.java) ?: return
            // The raw state is stored for any parsed response. Only 0, 1, 16 and 17 change the
            // enabled flag; other states leave it as it was. A non-zero code or unparsable JSON
            // changes nothing.
            WorkerThread.post { updateCacheState(bean) }

            when (bean.state) {
                // 0为启用
                0 -> {
                    WorkerThread.post { enableCache() }
                }
                // 1、16、17为关闭
                1, 16, 17 -> {
                    WorkerThread.post { disableCache() }
                }
                else -> {
                }
            }
        }
    }

    private fun updateCacheState(bean: HybridCacheStatusBean) {
        CommonPreferencesManager.saveHybridCacheStatus(bean.state)
    }

    private fun enableCache() {
        CommonPreferencesManager.setCacheEnabled(true)
    }

    private fun disableCache() {
        CommonPreferencesManager.setCacheEnabled(false)
    }

    fun requestGlobalConfig() {
        val params: MutableMap<String, String?> = HashMap()
        params["openId"] = LoginState.getOpenId()
        params["vivoToken"] = LoginState.getToken()
        val request = RequestFactory.newRequest(ApiUrls.globalConfig())
                .getRequest(params)
                .request(GlobalConfigBean::class.java)
                .setCallBack(object : RequestFactory.Callback<GlobalConfigBean> {
                    override fun onSuccess(entity: GlobalConfigBean) {
                        // The fetch time is stamped before the config is shown and saved, so the
                        // saved copy carries the time it was received.
                        entity.currentTime = System.currentTimeMillis()
                        if (isViewAlive()) {
                            view?.showGlobalConfig(entity, true)
                        }
                        // The config is saved even when the view is gone.
                        WorkerThread.post { saveGlobalConfig(entity) }
                    }

                    override fun onError(code: Int, message: String?) {
                        if (isViewAlive()) {
                            // On failure the last saved config is shown, with false marking it as
                            // not freshly fetched.
                            val cache = AppPreferences.getGlobalConfigBean()
                            view?.showGlobalConfig(cache, false)
                        }
                    }

                    override fun onComplete() {}
                })
        request.execute2()
    }

    private fun saveGlobalConfig(config: GlobalConfigBean) {
        AppPreferences.saveGlobalConfigBean(config)
    }

    fun loadInstalledGames(updateGameStatus: Boolean) {
        ApfSdk.getInstance().loadInstalledGames(object : ApfSdk.ResultCallback {
            override fun onSuccess(data: Any?) {
                // Null or non-list data is treated as an empty list, which takes the clearing
                // branch.
                var installedGames: MutableList<InstalledGame>? = data as? MutableList<InstalledGame>
                installedGames = installedGames ?: mutableListOf()
                collectInstalledGames(installedGames)
            }

            override fun onError(data: Any?, rspCode: Int, rspMsg: String?) {
                VLog.e(TAG, "getInstalledGamesUpdate ApfSdk getInstalledApps error")
            }

            private fun collectInstalledGames(installedGames: MutableList<InstalledGame>) {
                // The data model receives the list even when it is empty, before any update check.
                CommonHybridDataModel.setInstalledGames(installedGames)
                val map = HashMap<String, String>()
                val pkgVersionList = ArrayList<String>()
                val pkgSet = HashSet<String?>()
                if (!ListUtils.isNullOrEmpty(installedGames)) {
                    for (gameInfo in installedGames) {
                        if (!TextUtils.isEmpty(gameInfo.packageName)
                                && !pkgSet.contains(gameInfo.packageName)
                        ) {
                            pkgSet.add(gameInfo.packageName)
                            val subContent = StringBuilder()
                            subContent.append(gameInfo.packageName).append(":").append(gameInfo.versionCode)
                            pkgVersionList.add(subContent.toString())
                        }
                    }
                    // Entries are "packageName:versionCode" joined by ";", e.g. "a.b:12;c.d:3".
                    // Blank package names are skipped, and only the first entry for a repeated
                    // package is kept.
                    val content = pkgVersionList.joinToString(";")
                    map["gameContent"] = content
                    getInstalledUpdatableGameStatus(map)
                } else {
                    // With no installed games, no update request is sent and both stored update
                    // lists are reset to null.
                    WorkerThread.post { clearUpdatableGames() }
                }
            }

            private fun clearUpdatableGames() {
                DownloadPrefs.saveNeedUpdateGames(null)
                DownloadPrefs.saveNeedForceUpdateGames(null)
            }

            /**
             * 调用接口获取可更新游戏列表
             *
             * @param map 接口入参
             */
            private fun getInstalledUpdatableGameStatus(map: HashMap<String, String>) {
                RequestFactory.newRequest(ApiUrls.gameUpdate())
                        .getRequest(map)
                        .request(DownloadBean::class.java)
                        .setCallBack(object : RequestFactory.Callback<DownloadBean> {
                            override fun onSuccess(entity: DownloadBean) {
                                if (!ListUtils.isNullOrEmpty(entity.games)) {
                                    for (bean in entity.games!!) {
                                        // Entries missing a package name or a version are skipped.
                                        // A version that does not parse as a Long is printed and
                                        // skipped, and the loop continues.
                                        if (TextUtils.isEmpty(bean.pkgName) || TextUtils.isEmpty(bean.gameVersionCode)) {
                                            continue
                                        }
                                        try {
                                            PackageStatusManager.updatePackageVersion(bean.pkgName!!, bean.gameVersionCode!!.toLong())
                                        } catch (e: NumberFormatException) {
                                            e.printStackTrace()
                                        }
                                    }
                                    // Package versions are pushed to PackageStatusManager on the
                                    // callback thread, before the lists are saved on the worker
                                    // thread.
                                    WorkerThread.post { collectUpdatableGames(entity) }
                                } else {
                                    // An empty or null games list from the server clears both
                                    // stored update lists.
                                    WorkerThread.post { clearInstalledGames() }
                                }
                            }

                            private fun clearInstalledGames() {
                                DownloadPrefs.saveNeedUpdateGames(null)
                                DownloadPrefs.saveNeedForceUpdateGames(null)
                            }

                            private fun collectUpdatableGames(entity: DownloadBean) {
                                DownloadPrefs.saveNeedUpdateGames(entity)
                                // 判断可更新列表中是否有增量更新的游戏
                                val forceGames = entity.games
                                // Games with both a patchUrl and a locally found patch entity are
                                // left out of this second list. Every other updatable game is
                                // stored through saveNeedForceUpdateGames.
                                val uneasyGames = DownloadBean()
                                for (downloadBean in forceGames!!) {
                                    val patchEntity = PreDownloadFinder.findEntity(context, downloadBean.hdiffPatchs, downloadBean.pkgName)
                                    if (downloadBean.patchUrl == null || patchEntity == null) {
                                        uneasyGames.games?.add(downloadBean)
                                    }
                                }
                                DownloadPrefs.saveNeedForceUpdateGames(uneasyGames)
                            }

                            override fun onError(code: Int, message: String?) {
                                VLog.e(TAG, "getInstalledGamesUpdate onRequestFail")
                            }

                            override fun onComplete() {}
                        }).execute2()
            }
        }, false)
    }

    /**
     * 获取用户消息红点信息
     */
    fun requestRedPoints() {
        val params: MutableMap<String, String?> = HashMap()
        val userInfo = LoginState.getUserInfo()
        params["openId"] = userInfo?.openId
        RequestFactory.newRequest(ApiUrls.redPoint())
                .getRequest(params)
                .request(RedPointMessage::class.java)
                .setCallBack(object : RequestFactory.Callback<RedPointMessage> {
                    override fun onSuccess(entity: RedPointMessage) {
                        view?.showRedPoint(entity)
                    }

                    override fun onError(code: Int, message: String?) {}
                    override fun onComplete() {}
                })
                .execute2()
    }

    /**
     * 查询已经下载并且已经安装了的apk类型游戏列表，并且存储到本地缓存。
     */
    fun queryInstalledApkGames() {
        ApfSdk.getInstance().loadInstalledGames(object : ApfSdk.ResultCallback {
            override fun onSuccess(data: Any?) {
                var installedGames: MutableList<InstalledGame>? = data as? MutableList<InstalledGame>
                installedGames = installedGames ?: mutableListOf()
                // Unlike loadInstalledGames, an empty list sends no request and leaves the stored
                // history untouched.
                if (ListUtils.isNullOrEmpty(installedGames)) {
                    return
                }
                val pkgNameList = ArrayList<String>()
                for (gameInfo in installedGames) {
                    if (!TextUtils.isEmpty(gameInfo.packageName)) {
                        pkgNameList.add(gameInfo.packageName!!)
                    }
                }

                // 获取apk类游戏
                val params = HashMap<String, String>()
                // Names are joined with ","; repeated package names are not removed here.
                val pkgNames = pkgNameList.joinToString(",")
                params["pkgNames"] = pkgNames
                RequestFactory.newRequest(ApiUrls.apkGames())
                        .getRequest(params)
                        .request(DownloadBean::class.java)
                        .setCallBack(object : RequestFactory.Callback<DownloadBean> {
                            override fun onSuccess(entity: DownloadBean) {
                                if (entity.games != null) {
                                    for (downloadBean in entity.games!!) {
                                        // Every returned game gets the same lastOpenTime, the time
                                        // of this response.
                                        downloadBean.lastOpenTime = System.currentTimeMillis()
                                    }
                                }
                                WorkerThread.post { cacheInstalledGames(entity) }
                            }

                            private fun cacheInstalledGames(downloadBean: DownloadBean) {
                                DownloadPrefs.saveHistoryGames(downloadBean)
                            }

                            override fun onError(code: Int, message: String?) {
                                VLog.e(TAG, "queryInstalledApkGames onRequestFail")
                            }

                            override fun onComplete() {}
                        }).execute2()
            }

            override fun onError(data: Any?, rspCode: Int, rspMsg: String?) {
                VLog.e(TAG, "queryInstalledApkGames ApfSdk getInstalledApps error")
            }
        }, false)
    }

    /**
     * 申请权限
     */
    fun checkPermission() {
        // Nothing is requested once the view is gone. Both callbacks check again because they may
        // run after the view has ended.
        if (!isViewAlive()) {
            return
        }
        PhoneStatePermissionHelper.requestPhoneStatePermission(context, {
            if (isViewAlive()) {
                view?.showContent()
            }
        }) {
            if (isViewAlive()) {
                view?.hideLoading()
            }
        }
    }

    companion object {
        private const val TAG = "MainPresenter"
    }
}
