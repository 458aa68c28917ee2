/*
 * Category page response: a tag list plus one module, whose paging flag and games it forwards.
 */
package com.vivo.minigamecenter.page.classify.data

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class ClassifyBean {

    @NotProguard
    class Tag {
        var tagId = 0
        var tagName: String? = null
        var supportRpkOnly = 0
    }

    var tags: List<Tag>? = null
    var tagModules: ClassifyModuleBean? = null

    /**
     * A missing module counts as no further page.
     */
    fun hasNext(): Boolean {
        return if (tagModules == null) false else tagModules!!.hasNext
    }

    /**
     * Null, not empty, when tagModules is absent.
     */
    val classifyGames: ArrayList<GameBean?>?
        get() = if (tagModules == null) null else tagModules!!.quickgames
}
