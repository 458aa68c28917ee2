package com.vivo.minigamecenter.top.viewmodel

/**
 * 导航结果实体类：封装一次导航指令的所有必要信息
 *
 * @param id 分类ID (可为空)
 * @param name 分类名称 (可为空)
 * @param timestamp 唯一性标识：用于区分两次参数相同的请求。
 */
data class TopTabTarget(
    val id: String?,
    val name: String?,
    val timestamp: Long = System.currentTimeMillis()
)
