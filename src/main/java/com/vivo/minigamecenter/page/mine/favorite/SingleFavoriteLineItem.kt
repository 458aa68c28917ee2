/*
 * Lets a FavoriteBean be used as a list item whose view type is always 101.
 */
package com.vivo.minigamecenter.page.mine.favorite

import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteBean

import lib.mini.game.page.item.IViewModel

class SingleFavoriteLineItem : FavoriteBean(), IViewModel{
    override fun getItemViewType(): Int {
        return 101
    }
}
