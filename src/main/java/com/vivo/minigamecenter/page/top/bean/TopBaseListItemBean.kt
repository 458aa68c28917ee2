package com.vivo.minigamecenter.page.top.bean

import com.vivo.minigamecenter.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * @ClassName: TopBaseListItemBean
 * @Description:  排行列表中每项对应的数据类
 */
@NotProguard
class TopBaseListItemBean(
    /**
     * 游戏列表
     */
    val quickgames: List<GameBean>? = null,
    /**
     * 排行榜显示方式，默认为4
     */
    val style: Int = 4,
    /**
     * 模块id
     */
    val moduleId: Int = 0,
    /**
     * 是否还有更多游戏
     */
    val hasNext: Boolean = false
)
