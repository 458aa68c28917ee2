/*
 * Holds one welfare activity: its name, description, type, claim method, schedule as text and
 * timestamps, current stage, today's check-in flag and the per-stage reward list. Every field is
 * nullable, so callers must handle missing values.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * As a data class, it gets equals, hashCode, copy and component functions from all thirteen
 * constructor properties, in the order they are declared.
 */
@NotProguard
data class ActivityDetailBean(
    val activityDesc: String?,                          //活动描述
    val activityEndTime: String?,                      //活动结束时间
    val activityId: Int?,                               //活动ID
    val activityName: String?,                          //活动名称
    val activityStartTime: String?,                     //活动开启时间
    val activityType: Int?,                             //活动类型
    val receiveType: Int?,                              //领取方式
    val currentStage: Int?,                             //当前阶段
    val todayAlreadyCheckInTag: Boolean?,               //今日已签到标志（true：已签到）
    val activityTicketList: List<ActivityTicketBean>?,  //阶段列表数据
    val activityStartTimestamp: Long?,                  //活动开启时间戳
    val activityEndTimestamp: Long?,                    //活动结束时间戳
    val timestamp: Long?                                //当前时间戳
)
