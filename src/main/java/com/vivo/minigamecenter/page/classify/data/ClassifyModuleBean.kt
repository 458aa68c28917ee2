/*
 * One page of games for a tag, with its page number and whether another page follows.
 */
package com.vivo.minigamecenter.page.classify.data

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class ClassifyModuleBean {
    var currentPage = 0
    var hasNext = false
    var quickgames: ArrayList<GameBean?>? = null
    var tagId = 0
}
