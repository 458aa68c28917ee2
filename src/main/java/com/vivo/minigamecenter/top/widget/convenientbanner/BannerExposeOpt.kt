/*
 * Tracks which top banners have been exposed, shares that state in bannerDataList, persists it as
 * JSON under one cache key, and picks the carousel start index. findFirstUnexposed keeps the
 * stored flags only when the incoming banners equal the stored ones; otherwise it resets them.
 * markExposed updates flags in memory, so saveBannerData must run for them to survive.
 */
package com.vivo.minigamecenter.top.widget.convenientbanner

import com.google.gson.reflect.TypeToken
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.top.bean.BannerBean

import lib.game.core.common.data.json.GsonUtils
import lib.game.core.utils.cache.CacheUtils

/**
 * @desc: 记录顶部 banner 的曝光状态，轮播从第一个未曝光的 banner 开始
 */
object BannerExposeOpt {

    @JvmField
    var bannerDataList = listOf<BannerData>()

    @NotProguard
    data class BannerData(val bannerBean: BannerBean, var isExposed: Boolean = false)

    fun loadBannerData() {
        try {
            val bannerJson = CacheUtils.getCache("TOP_BANNERS")
            val dataType = object : TypeToken<List<BannerData>>(){ }.type
            val loadedData = GsonUtils.fromJson<List<BannerData>>(bannerJson, dataType)
            // A null parse result becomes an empty list; an exception leaves the previous list
            // untouched.
            bannerDataList = loadedData ?: listOf<BannerData>()
        } catch (e: Exception) {
        }
    }

    fun saveBannerData() {
        try {
            CacheUtils.putCache("TOP_BANNERS", GsonUtils.toJson(bannerDataList))
        }catch (e: Exception) {
        }
    }

    fun markExposed(bannerBean: BannerBean) {
        val data = bannerDataList.find { it.bannerBean.id == bannerBean.id }
        // A banner whose id is not stored is ignored.
        data?.isExposed = true
    }

    fun findFirstUnexposed(banners: List<BannerBean>): Int {
        var startIndex = 0
        try {
            // Order matters: the same banners in a different order count as a change.
            if (bannerDataList.size == banners.size && bannerDataList.map { it.bannerBean } == banners) {
                val firstUnexposed = bannerDataList.indexOfFirst { !it.isExposed }
                // Flags [true, true, false] give 2; all true gives -1, so the carousel starts at
                // 0.
                startIndex = if (firstUnexposed in banners.indices) {
                    firstUnexposed
                } else {
                    0
                }
            } else {
                // The banner list changed, so exposure tracking starts over
                bannerDataList = banners.map { BannerData(it) }
                startIndex = 0
            }
        } catch (e: Exception) {
        }
        return startIndex
    }
}
