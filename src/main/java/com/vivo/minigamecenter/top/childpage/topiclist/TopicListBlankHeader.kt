/*
 * Supplies the layout for the blank header row shown above the topic list.
 */
package com.vivo.minigamecenter.top.childpage.topiclist

import com.vivo.minigamecenter.top.R

import app.grid.layout.LayoutProvider

class TopicListBlankHeader : LayoutProvider() {

    override fun getLayoutId(): Int {
        return R.layout.mini_top_view_topic_list_blank_header
    }
}
