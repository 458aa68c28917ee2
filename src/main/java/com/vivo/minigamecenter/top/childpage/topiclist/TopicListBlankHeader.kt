package com.vivo.minigamecenter.top.childpage.topiclist

import com.vivo.minigamecenter.top.R

import header.HeaderItem

/**
 * Header item that only supplies the blank-header layout.
 */
class TopicListBlankHeader : HeaderItem() {

    override fun layoutId(): Int {
        return R.layout.mini_top_view_topic_list_blank_header
    }
}
