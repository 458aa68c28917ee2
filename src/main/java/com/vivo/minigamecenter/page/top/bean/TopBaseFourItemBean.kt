package com.vivo.minigamecenter.page.top.bean

import com.vivo.minigamecenter.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * @ClassName: TopBaseFourItemBean
 * @Description: 排行榜一行四个游戏的实体类
 */
@NotProguard
class TopBaseFourItemBean(
    /**
     * 第一个游戏信息
     */
    val firstGame: GameBean,
    /**
     * 第二个游戏信息
     */
    val secondGame: GameBean,
    /**
     * 第三个游戏信息
     */
    val thirdGame: GameBean,
    /**
     * 第四个游戏信息
     */
    val fourthGame: GameBean
)
