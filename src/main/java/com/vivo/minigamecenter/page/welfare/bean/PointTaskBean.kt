package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

//游戏积分任务实体类
@NotProguard
data class PointTaskBean(
    val dailyPointTaskList: List<DailyPointTask>?,
    val novicePointTaskInfo: NovicePointTaskInfo?,
    val sort: Int
)
