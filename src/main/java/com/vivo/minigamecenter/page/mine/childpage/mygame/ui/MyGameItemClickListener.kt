/*
 * Single-method callback that item views invoke on click, passing the view, the item and its
 * checked flag.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui

import android.view.View
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem

/**
 * 点击事件
 */
interface MyGameItemClickListener {
    fun onItemClick(view: View, data: MyGameItem, checked: Boolean)
}
