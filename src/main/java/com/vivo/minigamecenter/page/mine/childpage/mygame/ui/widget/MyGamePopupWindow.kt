package com.vivo.minigamecenter.page.mine.childpage.mygame.ui.widget

/**
 * The my-games popup. Its binding (mygame.databinding.MyGamePopupBinding) shows up to three
 * entries, each an [Item] whose title is the entry's text.
 */
class MyGamePopupWindow {
    class Item(val title: String?)
}
