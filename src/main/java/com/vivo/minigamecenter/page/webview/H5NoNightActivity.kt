/*
 * Same H5 page, but it inflates a layout variant without night styling.
 */
package com.vivo.minigamecenter.page.webview

import com.vivo.minigamecenter.R

open class H5NoNightActivity : H5Activity() {
    override fun getLayoutId(): Int {
        return R.layout.mini_game_h5_page_no_night
    }
}
